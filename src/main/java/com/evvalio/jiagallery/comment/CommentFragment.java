/*
 * A dialog fragment that pops up from the bottom of the screen to write either a new comment or a
 * reply to one comment item. It acts as the view for a SimpleCommentPresenter created in onCreate.
 * Callers set the target fields and, optionally, the item being answered before showing it, and
 * the presenter reads them back through getters that turn null or empty into "". The send button
 * calls the presenter's send, and the presenter calls back to toggle the button, show progress and
 * toasts, and report the outcome to the CommentFragmentListener. Dismissal clears all target state
 * and the text, so each showing starts empty.
 */
package com.evvalio.jiagallery.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.diary.DiaryBaseResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.widget.MyEditText;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

@NBSInstrumented
public class CommentFragment extends DialogFragment implements ISimpleCommentView, MyEditText.MyEditBackListener, View.OnClickListener {
    /**
     * Created in onCreate and told to drop its references in onDestroy.
     */
    private ISimpleCommentPresenter iPresenter;
    private MainApplication app;
    /**
     * Returned by getCommentRequestCode so the presenter can use it when it opens the login
     * screen.
     */
    private static final int ADD_COMMENT_REQUEST_CODE = 101;
    private String subTargetId;
    private String targetId;
    private String targetObject;
    /**
     * Null means a top-level comment; otherwise this is the item being answered, and it drives the
     * hint, the receiver id and the parent id.
     */
    private CommentResponse.CommentItem currentCommentItem;
    private String targetTitle;
    /**
     * Cached so the layout is inflated and wired only once per fragment instance; later calls to
     * onCreateDialog return this same dialog with its existing views.
     */
    private Dialog dialog;
    private TextView sendButton;
    private MyEditText commentEdit;
    private CommentFragmentListener commentFragmentListener;
    /**
     * Created on the first toast request and reused after that.
     */
    private PromptToast promptToast;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routed here both by DialogFragment and by the listener set in onCreateDialog; reset wipes
     * the target fields and text before the next showing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        reset();
    }

    /**
     * Recomputes the hint on each resume, because currentCommentItem may have changed between
     * showings. This relies on onCreateDialog having set commentEdit, which DialogFragment does
     * before the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        changeHint();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.CommentFragment);
            // DialogFragment implements DialogInterface.OnDismissListener, so closing the dialog
            // reaches onDismiss and therefore reset.
            dialog.setOnDismissListener(this);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.comment_dialog, null, false);
            dialog.setContentView(view);
            commentEdit = (MyEditText) view.findViewById(R.id.customer_view1);
            // The outer layout acts as a tap-outside area; onClick dismisses when it is tapped.
            view.findViewById(R.id.linear_layout3).setOnClickListener(this);
            // Registers for the back key pressed before the IME handles it; onBackPresPreIme
            // dismisses the dialog.
            commentEdit.setListener(this);
            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any text enables sending. Clearing the field disables the button and
                    // restores the hint, because the hint only shows while the field is empty.
                    if (s.length() > 0) {
                        setSendButtonEnable();
                    } else {
                        changeHint();
                        setSendButtonUnable();
                    }
                }
            });

            sendButton = (TextView) view.findViewById(R.id.button_3);
            sendButton.setOnClickListener(this);
            JiaSimpleDraweeView jiaSimpleDraweeView = (JiaSimpleDraweeView) view.findViewById(R.id.my_avatar);
            // A logged-in user sees their own photo requested at 300x300; otherwise the avatar is
            // cleared.
            if (app.getLoginStatus()) {
                jiaSimpleDraweeView.setImageUrl(app.getUserInfo().photo_url, 300, 300);
            } else {
                jiaSimpleDraweeView.setImageUrl(null);
            }
            // The window is set to match the parent in both directions and anchored to the bottom,
            // so the outer layout covers the screen behind the input bar.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    private void changeHint() {
        // Picks the reply hint when isReturnSomeOne holds, otherwise the generic hint.
        if (isReturnSomeOne()) {
            changeHintReplay();
        } else {
            changeHintComment();
        }
    }

    private boolean isReturnSomeOne() {
        // True only when an item is set and it was not sent by the current user. With no user
        // info, any item counts as someone else's. Example: item sender "42" and current user "42"
        // give false, so the generic hint is used.
        return currentCommentItem != null && (app.getUserInfo() == null || !app.getUserInfo().user_id.equals(currentCommentItem.getSenderId()));
    }

    private void changeHintReplay() {
        // An empty sender nickname is passed as "" into the comment_somebody format string.
        commentEdit.setHint(getString(R.string.comment_somebody, TextUtils.isEmpty(currentCommentItem.getSenderNickName()) ? "" : currentCommentItem.getSenderNickName()));
    }

    private void changeHintComment() {
        // Fixed hint used for a plain comment and for replies to the user's own items.
        commentEdit.setHint("你也来聊两句吧");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app must be set here, before onCreateDialog reads the login status and the avatar from
        // it.
        app = MainApplication.getInstance();
        iPresenter = new SimpleCommentPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter null out its view and interactor, so late network callbacks stop at
        // its null checks.
        iPresenter.onDestroy();
    }

    @Override
    public boolean isLogin() {
        return app.getLoginStatus();
    }

    @Override
    public String getSubTargetId() {
        return subTargetId;
    }

    @Override
    public int getCommentRequestCode() {
        return ADD_COMMENT_REQUEST_CODE;
    }

    @Override
    public String getTargetId() {
        // Like the other getters read by the presenter, this normalizes null or empty to "" so it
        // never hands back null.
        return TextUtils.isEmpty(targetId) ? "" : targetId;
    }

    @Override
    public String getTargetObject() {
        return TextUtils.isEmpty(targetObject) ? "" : targetObject;
    }

    @Override
    public void setSendButtonUnable() {
        sendButton.setEnabled(false);
    }

    @Override
    public void setSendButtonEnable() {
        sendButton.setEnabled(true);
    }

    @Override
    public String getUserId() {
        // Uses app.getUserId_2, and returns "" when it is empty.
        return TextUtils.isEmpty(app.getUserId_2()) ? "" : app.getUserId_2();
    }

    @Override
    public String getCurrentReceiverId() {
        // The receiver is "" when there is no item, when the item has no sender, or when the
        // sender is the current user. Example: answering user "7" while logged in as "3" gives
        // "7"; answering your own item gives "".
        if (currentCommentItem == null) {
            return "";
        }
        if (TextUtils.isEmpty(currentCommentItem.getSenderId())) {
            return "";
        }
        return currentCommentItem.getSenderId().equals(getUserId()) ? "" : currentCommentItem.getSenderId();
    }

    @Override
    public String getContent() {
        return TextUtils.isEmpty(commentEdit.getText()) ? "" : commentEdit.getText().toString();
    }

    @Override
    public String getTargetTitle() {
        return TextUtils.isEmpty(targetTitle) ? "" : targetTitle;
    }

    @Override
    public String getParentId() {
        // The id of the item being answered becomes the parent id; a top-level comment sends "".
        return currentCommentItem == null || TextUtils.isEmpty(currentCommentItem.getId()) ? "" : currentCommentItem.getId();
    }

    @Override
    public String getUserNickName() {
        if (app.getUserInfo() == null) {
            return "";
        } else {
            // Identity "1" with a designer record uses the designer's account name; every other
            // user uses their nickname. Empty values become "".
            if ("1".equals(app.getUserInfo().identity) && app.getUserInfo().designer != null) {
                return TextUtils.isEmpty(app.getUserInfo().designer.getAccountName()) ? "" : app.getUserInfo().designer.getAccountName();
            } else {
                return TextUtils.isEmpty(app.getUserInfo().nickname) ? "" : app.getUserInfo().nickname;
            }
        }
    }

    @Override
    public void showProgress() {
        // Progress is shown only when the host is a BaseActivity; for other hosts this is a no-op,
        // and so is hideProgress.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onSendCommentFail() {
        // The dialog stays open on failure, so the user can retry once the presenter re-enables
        // the button.
        if (commentFragmentListener != null) {
            commentFragmentListener.onCommentFinish(false);
        }
    }

    @Override
    public void onSendCommentSuccess(DiaryBaseResult result) {
        // The listener hears true before dismiss, and dismiss then triggers reset.
        if (commentFragmentListener != null) {
            commentFragmentListener.onCommentFinish(true);
        }
        dismiss();
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setSubTargetId(String subTargetId) {
        this.subTargetId = subTargetId;
    }

    private void reset() {
        // Needs sendButton and commentEdit to have been created by onCreateDialog. Clearing the
        // text also fires afterTextChanged, which disables the button and reapplies the generic
        // hint.
        subTargetId = null;
        targetId = null;
        targetObject = null;
        currentCommentItem = null;
        targetTitle = null;
        sendButton.setEnabled(false);
        commentEdit.setText("");
    }

    @Override
    public void addCoin() {

    }

    public void setTargetObject(String targetObject) {
        this.targetObject = targetObject;
    }

    /**
     * Must be set before the dialog is shown or resumed for the reply hint to apply. Null means a
     * top-level comment.
     */
    public void setCurrentCommentItem(CommentResponse.CommentItem currentCommentItem) {
        this.currentCommentItem = currentCommentItem;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    @Override
    public void onBackPresPreIme() {
        // Called from MyEditText when back is pressed while the keyboard may be up, so a single
        // back press closes the whole dialog.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit hooks wrap the dispatch.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.linear_layout3:
                dismiss();
                break;
            case R.id.button_3:
                // The presenter decides between sending and sending the user to the login screen.
                iPresenter.send();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCommentFragmentListener(CommentFragmentListener commentFragmentListener) {
        this.commentFragmentListener = commentFragmentListener;
    }

    @Override
    public void showToast(String tip) {
        // When the fragment is detached and no toast exists yet, nothing is shown.
        if (promptToast == null && getActivity() != null) {
            promptToast = new PromptToast(getActivity());
        }
        if (promptToast != null) {
            promptToast.setDrawableIcon(R.drawable.icon_dialog);
            promptToast.setText(tip);
        }
    }

    @Override
    public void showCommmetFailedToast(String content) {
        if (promptToast == null && getActivity() != null) {
            promptToast = new PromptToast(getActivity());
        }
        // Same as showToast, but with the failure icon.
        if (promptToast != null) {
            promptToast.setDrawableIcon(R.drawable.icon_dialog_failed);
            promptToast.setText(content);
        }
    }

    public interface CommentFragmentListener {
        /**
         * isComment is true after a successful send and false after a failure.
         */
        void onCommentFinish(boolean isComment);
    }
}
