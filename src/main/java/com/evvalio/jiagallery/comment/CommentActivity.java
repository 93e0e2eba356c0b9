/*
 * Shows a paged list of comments on one target as a dimmed, slide-up screen. A signed-in user can
 * post a comment or reply to someone else's, and can copy or delete comments by long press. The
 * activity is the view for a comment presenter: the presenter reads the target, page, reply and
 * text values through its getters and calls back with list results, send-button state and result
 * flags. The target is read from intent extras in one of three forms, and a new intent reloads it
 * from page 0. Page 0 replaces the adapter list and later pages append to it. Sent comments are
 * inserted at the top right away, and confirmed deletes are removed from the list at once.
 */
package com.evvalio.jiagallery.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.common.util.HashCodeUtil;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.AdapterBase;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.event.CommentEvent;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.CommentPopupWindow;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.pull.PullToRefreshBase;
import com.evvalio.jiagallery.widget.pull.PullToRefreshListView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.Serializable;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps two selection states that drive most behaviour: currentCommentItem, the comment being
 * replied to, and currentLongPressItem, the comment targeted by the copy and delete popup. Both
 * are cleared whenever a target is loaded.
 */
@NBSInstrumented
public class CommentActivity extends BaseActivity implements ICommentView, View.OnClickListener, PullToRefreshBase
        .OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Comments per page, used to turn the server's total into pageCount and exposed through
     * getPageSize.
     */
    private static final int PAGE_SIZE = 10;
    public NBSTraceUnit _nbs_trace;
    private EditText commentEdit;
    private TextView sendText;
    private ImageView backIcon;
    private JiaSimpleDraweeView avatar;
    private PullToRefreshListView pullToRefreshListView;
    private CommentAdapter mAdapter;
    private PromptToast promptToast;
    /**
     * Set by refreshDataAndUi and cleared by onNewIntent; while true, leaving through
     * onBackPressed returns RESULT_OK and posts a CommentEvent.
     */
    private boolean isSetResultOk = false;
    /**
     * Created lazily by hasUpdate and reused; its extras become the activity result.
     */
    private Bundle resultBundle;
    /**
     * Zero-based index of the page to request next; reset to 0 for a fresh load and incremented
     * after every successful response.
     */
    private int pageIndex;
    /**
     * Page total derived from the last reported comment count, rounded up.
     */
    private int pageCount;
    private int count;
    private ProgressDialog progress;
    private CommentPopupWindow commentPopupWindow;
    private DeleteCommentDialog dialog;
    private View rootView;
    private String targetId;
    private String targetObject;
    private String subTargetId;
    private String targetTitle;
    public static final String DIARY_OBJECT = "3";
    public static final String NEWEST_DIARY_OBJECT = "6";

    /**
     * The comment being replied to, or null for a top-level comment; it feeds the reply hint,
     * getParentId and getCurrentReceiverId.
     */
    public CommentResponse.CommentItem currentCommentItem;
    /**
     * The comment chosen by long press, used by copy and delete; cleared after a confirmed delete
     * and in refreshDataAndUi.
     */
    public CommentResponse.CommentItem currentLongPressItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Monitoring hooks bracket the lifecycle call. The layout must be set before init, because
        // initView looks up views from it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Launch intent for a top-level target; its extra keys are the ones read by the first branch
     * of initDate.
     */
    public static Intent getCommentIntent(Context context, String targetId, String targetObject, String title) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("targetObject", targetObject);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Same as the other builder but also carries subTargetId, which is exposed unchanged through
     * getSubTargetId.
     */
    public static Intent getCommentIntent(Context context, String subTargetId, String targetId, String targetObject,
                                          String title) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("targetObject", targetObject);
        intent.putExtra("subTargetId", subTargetId);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * The presenter and views must exist before initDate, because it asks the presenter for the
     * first page straight away.
     */
    private void init() {
        iPresenter = new CommentPresenter(this);
        progress = new ProgressDialog(this);
        initView();
        initDate(getIntent());
    }

    /**
     * Resolves the target from the intent, trying three sources in order: the
     * targetId/targetObject/title extras, a JSON string in the data extra, or a URL-encoded query
     * extra of the form key=JSON. A parse failure in either JSON branch sets all three fields to
     * empty strings.
     */
    private void initDate(Intent intent) {
        // Selections from an earlier target would refer to comments that are not in the new list,
        // so both are dropped.
        currentCommentItem = null;
        currentLongPressItem = null;
        subTargetId = intent.getStringExtra("subTargetId");
        if (!TextUtils.isEmpty(intent.getStringExtra("targetId"))) {
            targetId = intent.getStringExtra("targetId");
            targetObject = intent.getStringExtra("targetObject");
            targetTitle = intent.getStringExtra("title");
        } else if (!TextUtils.isEmpty(intent.getStringExtra("data"))) {
            try {
                FromDetailPageData fromDetailPageData = JSON.parseObject(intent.getStringExtra("data"),
                        FromDetailPageData.class);
                targetId = fromDetailPageData.target_id;
                targetObject = fromDetailPageData.target_object;
                targetTitle = fromDetailPageData.target_title;
            } catch (Exception ex) {
                ex.printStackTrace();
                targetId = "";
                targetObject = "";
                targetTitle = "";
            }
        } else {
            try {
                // The query is decoded first, then split on '=' and the second piece is taken as
                // JSON. For example, data%3D{...} decodes to data={...} and yields {...}. A null
                // query, or one without '=', throws and lands in the catch below.
                String data = URLDecoder.decode(intent.getStringExtra("query"), "UTF-8").split("=")[1];
                FromDetailPageData fromDetailPageData = JSON.parseObject(data, FromDetailPageData.class);
                targetId = fromDetailPageData.target_id;
                targetObject = fromDetailPageData.target_object;
                targetTitle = fromDetailPageData.target_title;
            } catch (Exception ex) {
                ex.printStackTrace();
                targetId = "";
                targetObject = "";
                targetTitle = "";
            }
        }
        // Restarts at the first page, then asks the presenter to load it and to mark the target's
        // comments as read.
        pageIndex = 0;
        ((ICommentPresenter) iPresenter).getCommentList();
        ((ICommentPresenter) iPresenter).markRead();
    }

    /**
     * True when a reply target is selected and it was sent by someone other than the signed-in
     * user; this picks the reply hint over the plain one.
     */
    private boolean isReturnSomeOne() {
        return currentCommentItem != null && !app.getUserInfo().user_id.equals(currentCommentItem.getSenderId());
    }

    /**
     * True when the long-pressed comment belongs to someone else; the popup then hides its delete
     * button.
     */
    private boolean isPressOthersItem() {
        return currentLongPressItem != null && !app.getUserInfo().user_id.equals(currentLongPressItem
                .getSenderId());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Applies the translucent backdrop 300 ms after the window gains focus; onBackPressed
        // switches it back to transparent before the exit animation.
        if (hasFocus) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootView.setBackgroundResource(R.color.color_50000000);
                }
            }, 300);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Reloads the avatar on every resume, so a login or logout made while this screen was
        // paused is shown; a null url clears the image.
        if (MainApplication.getInstance().getLoginStatus()) {
            avatar.setImageUrl(MainApplication.getInstance().getUserInfo().photo_url, 300, 300);
        } else {
            avatar.setImageUrl(null);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initView() {
        promptToast = new PromptToast(this);
        commentEdit = (EditText) findViewById(R.id.comment_et);
        backIcon = (ImageView) findViewById(R.id.close_btn);
        avatar = (JiaSimpleDraweeView) findViewById(R.id.my_avatar);
        sendText = (TextView) findViewById(R.id.send_text);
        rootView = findViewById(R.id.root_view);
        // Tapping the backdrop only hides the keyboard and does not close the screen.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Util.hideSoftInput(commentEdit);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        View transBar = findViewById(R.id.tranbar);
        // From API 23 the status bar is hidden and the tranbar view is shown; on older versions
        // that view is removed from layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarHid(this);
            transBar.setVisibility(View.VISIBLE);
        } else {
            transBar.setVisibility(View.GONE);
        }
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        mAdapter = new CommentAdapter(this);
        // Item clicks, long clicks, and pull refresh or load-more on the list are all routed to
        // this activity.
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus while LoginStatus reports signed out clears the focus at once.
                // Losing focus with empty text drops the reply target. The send button is visible
                // only while the field has focus.
                if (hasFocus && !LoginStatus.loginStatus(getContext())) {
                    v.clearFocus();
                    return;
                } else if (!hasFocus && ((EditText) v).getText().length() == 0) {
                    currentCommentItem = null;
                }
                if (hasFocus) {
                    sendText.setVisibility(View.VISIBLE);
                } else {
                    sendText.setVisibility(View.GONE);
                }
                // Reached only when LoginStatus reports signed in; if the stored user id is still
                // empty, the login screen is opened.
                if (!isLogin() && hasFocus) {
                    startActivity(new Intent(CommentActivity.this, LoginActivity.class));
                }
            }
        });
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text enables send. Empty text disables it and restores the hint, naming the
                // reply target when it is someone else's comment.
                if (s.length() > 0) {
                    setSendButtonEnable();
                } else {
                    if (isReturnSomeOne()) {
                        changeHintReplay();
                    } else {
                        changeHintComment();
                    }
                    setSendButtonUnable();
                }
            }
        });
        commentEdit.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        sendText.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
    }

    /**
     * Fills the comment_somebody format with the reply target's nickname, or an empty string if it
     * has none; currentCommentItem must be non-null here.
     */
    private void changeHintReplay() {
        commentEdit.setHint(getString(R.string.comment_somebody, TextUtils.isEmpty(currentCommentItem
                .getSenderNickName()) ? "" : currentCommentItem.getSenderNickName()));
    }

    /**
     * Fixed hint for a top-level comment.
     */
    private void changeHintComment() {
        commentEdit.setHint("你也来聊两句吧");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Handles this screen's buttons and also those of the comment popup and the delete dialog,
        // both of which use this activity as their click listener.
        switch (v.getId()) {
            case R.id.close_btn:
                onBackPressed();
                break;
            case R.id.send_text:
                // Hides the keyboard and asks the presenter to send. If signed in, a copy built
                // from the field text and the current reply target is put at the top of the list
                // so it shows without a reload. The empty label is then hidden and any progress
                // dialog dismissed.
                Util.hideSoftInput(commentEdit);
                ((ICommentPresenter) iPresenter).send();
                if (app.getLoginStatus()) {
                    CommentResponse.CommentItem params = new CommentResponse.CommentItem();
                    params.setContent(getContent());
                    params.setUserId(app.getUserId_2());
                    params.setSenderNickName(getUserNickName());
                    params.setSenderPhotoUrl(app.getUserInfo().photo_url);
                    // The time label is a fixed literal, not a formatted time.
                    params.setSendTimeStr("刚刚");
                    // For a reply, the copy carries the target's sender as receiver and the
                    // target's text as parent content, which makes defaultView show the quoted
                    // block.
                    if (currentCommentItem != null) {
                        params.setReceiverNickName(currentCommentItem.getSenderNickName());
                        params.setReceiverPhotoUrl(currentCommentItem.getSenderPhotoUrl());
                        params.setParentContent(currentCommentItem.getContent());
                        params.setReceiverId(currentCommentItem.getSenderId());
                    }
                    mAdapter.getList().add(0, params);
                    mAdapter.notifyDataSetChanged();
                    findViewById(R.id.tv_empty).setVisibility(View.GONE);
                    hideProgress();
                }
                break;
            // Copy acts on the comment remembered from the long press.
            case R.id.copy_tv:
                commentPopupWindow.dismiss();
                copyComment("label", currentLongPressItem.getContent());
                break;
            // Delete only opens the confirmation dialog; the deletion itself happens on that
            // dialog's query button.
            case R.id.delete_tv:
                commentPopupWindow.dismiss();
                showDeleteCommentDialog();
                break;
            case R.id.query_tv:
                dialog.dismiss();
                // Confirmed delete asks the presenter to delete by comment id with the user id. It
                // then removes the same object from the adapter list and shows the empty label if
                // no comments remain. A comment without an id is left untouched.
                if (currentLongPressItem != null && currentLongPressItem.getId() != null) {
                    ((ICommentPresenter) iPresenter).deleteComment(currentLongPressItem.getId(), getUserId_2());
                    mAdapter.getList().remove(currentLongPressItem);
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.getList().isEmpty()) {
                        findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                    }
                    currentLongPressItem = null;
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Any exception from the clipboard is turned into the failure message, shown through
     * showFailedToast.
     */
    private void copyComment(String label, String content) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(label, content);
            clipboardManager.setPrimaryClip(clipData);
            showSuccessToast(getString(R.string.copy_success));
        } catch (Exception e) {
            showFailedToast(getString(R.string.copy_fail));
        }
    }

    @Override
    public void showProgress() {
        if (progress != null) {
            progress.show();
        }
    }

    @Override
    public void hideProgress() {
        // Dismisses only when showing, so callers can invoke it unconditionally.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    public void showCommentWindow(boolean isShowDel) {
        // The popup is built once and reused. isShowDel sets the delete button on every show, and
        // the popup is anchored to the comment field.
        if (commentPopupWindow == null) {
            commentPopupWindow = new CommentPopupWindow(this, this);
        }
        commentPopupWindow.setShowDeleteButton(isShowDel);
        commentPopupWindow.show(commentEdit);
    }

    public void showDeleteCommentDialog() {
        // Built once with this activity as its confirm listener, then shown again through the
        // fragment manager each time.
        if (dialog == null) {
            dialog = new DeleteCommentDialog();
            dialog.setOnQueryClickListener(this);
        }
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showSuccessToast(String message) {
        // Success and failure toasts share one PromptToast and differ only in the icon.
        promptToast.setDrawableIcon(R.drawable.icon_dialog);
        promptToast.setText(message);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard and, if a comment was sent, returns the result and posts a
        // CommentEvent keyed by a hash of targetId, targetObject and targetTitle. It then clears
        // the backdrop and finishes with a slide-to-bottom animation.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        if (isSetResultOk) {
            setResult(RESULT_OK, new Intent().putExtras(resultBundle));
            EventBus.getDefault().post(new CommentEvent(HashCodeUtil.hashCode(targetId, targetObject, targetTitle)));
        }
        rootView.setBackgroundResource(R.color.transparent);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void refreshDataAndUi(boolean isLoginSend) {
        // Marks that a result must be returned and forgets the long-press target. When isLoginSend
        // is true it also drops the reply target before clearing the field. Because of that order,
        // afterTextChanged then shows the plain hint and disables send.
        isSetResultOk = true;
        currentLongPressItem = null;
        if (isLoginSend) {
            currentCommentItem = null;
            commentEdit.setText("");
        }
    }

    @Override
    public void setSendButtonUnable() {
        sendText.setEnabled(false);
    }

    @Override
    public void setSendButtonEnable() {
        sendText.setEnabled(true);
    }

    @Override
    public String getUserId_2() {
        // Never returns null; an empty value means no signed-in user, which is also how isLogin
        // decides.
        return TextUtils.isEmpty(app.getUserId_2()) ? "" : app.getUserId_2();
    }

    @Override
    public String getCurrentReceiverId() {
        // Returns the reply target's sender id, or empty when there is no target, the target has
        // no sender id, or the sender is the current user, so one's own comment never becomes the
        // receiver.
        if (currentCommentItem == null) {
            return "";
        } else if (TextUtils.isEmpty(currentCommentItem.getSenderId())) {
            return "";
        } else {
            return (currentCommentItem.getSenderId().equals(getUserId_2())) ? "" : currentCommentItem.getSenderId();
        }
    }

    @Override
    public String getContent() {
        // Returns an empty string rather than null when the field is empty.
        return TextUtils.isEmpty(commentEdit.getText()) ? "" : commentEdit.getText().toString();
    }

    @Override
    public String getUserNickName() {
        // A user whose identity is "1" and who has designer data is named by the designer account
        // name; anyone else by nickname. Returns empty when there is no user info or the chosen
        // name is empty.
        if (app.getUserInfo() != null) {
            if ("1".equals(app.getUserInfo().identity) && app.getUserInfo().designer != null) {
                return TextUtils.isEmpty(app.getUserInfo().designer.getAccountName()) ? "" : app.getUserInfo()
                        .designer.getAccountName();
            } else {
                return TextUtils.isEmpty(app.getUserInfo().nickname) ? "" : app.getUserInfo()
                        .nickname;
            }
        }
        return "";
    }

    @Override
    public String getTargetTitle() {
        return TextUtils.isEmpty(targetTitle) ? "" : targetTitle;
    }

    @Override
    public boolean getIsSpecialQuery() {
        // Reports the same value as the login state.
        return isLogin();
    }

    ///// 是否评论过
    @Override
    public void hasUpdate(boolean isReply) {
        // Stores the result as a JSON string and as a boolean, and sets it immediately. Example:
        // user id 42 with true gives {"user_id":"42","is_comment":true}.
        if (resultBundle == null) {
            resultBundle = new Bundle();
        }
        resultBundle.putString("databack", String.format("{\"user_id\":\"%s\",\"is_comment\":%s}", getUserId_2(),
                String.valueOf(isReply)));
        resultBundle.putBoolean("is_comment", isReply);
        setResult(RESULT_OK, new Intent().putExtras(resultBundle));
    }

    @Override
    public String getParentId() {
        // Parent comment id for a reply, or empty for a top-level comment.
        return (currentCommentItem != null && !TextUtils.isEmpty(currentCommentItem.getId())) ?
                currentCommentItem.getId() : "";
    }

    @Override
    public void addCoin() {
        // Requests the coin reward for posting, passing the user id, a fixed action code and the
        // post_comments label.
        RequestUtil.userGoldCoinsApi(app.getUserId_2(), "XW00013", getString(R.string.post_comments));
    }

    @Override
    public void showFailedToast(String message) {
        promptToast.setDrawableIcon(R.drawable.icon_dialog_failed);
        promptToast.setText(message);
    }

    @Override
    public boolean isLogin() {
        // Signed in here means a non-empty user id from the application.
        return !TextUtils.isEmpty(app.getUserId_2());
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setNoMore() {
        // Posted to the list view so it runs on the UI thread; stops the refresh indicator and
        // turns off load-more.
        pullToRefreshListView.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
                pullToRefreshListView.setLoadMoreEnable(false);
            }
        });
    }

    @Override
    public String getTargetId() {
        return TextUtils.isEmpty(targetId) ? "" : targetId;
    }

    @Override
    public String getTargetObject() {
        return TextUtils.isEmpty(targetObject) ? "" : targetObject;
    }

    @Override
    public String getSubTargetId() {
        // Can be null, unlike the other target getters, because it is read straight from the
        // extra.
        return subTargetId;
    }

    @Override
    public void onGetCommentFail() {
        // Only stops the refresh indicator; pageIndex is left unchanged, so the same page is
        // requested next time.
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onGetCommentSuccess(CommentResponse response) {
        pullToRefreshListView.onRefreshComplete();
        count = response.getCount();
        // The empty label shows only when the response has neither diary info nor any comment.
        findViewById(R.id.tv_empty).setVisibility(response.getSimpleDiaryInfo() == null && count == 0 ? View.VISIBLE
                : View.GONE);
        // Ceiling division: a count of 23 gives 2 + 1 = 3 pages, 20 gives 2, and 0 gives 0.
        pageCount = count / PAGE_SIZE + (count % PAGE_SIZE == 0 ? 0 : 1);
        // On page 0 the header info and the whole list are replaced, and load-more is enabled only
        // when the total is non-zero. Later pages only append, and a null list adds nothing.
        if (pageIndex == 0) {
            pullToRefreshListView.setLoadMoreEnable(count == 0 ? false : true);
            if (response.getSimpleDiaryInfo() != null) {
                mAdapter.setSimpleDiaryInfo(response.getSimpleDiaryInfo());
            } else {
                mAdapter.removeSimpleDiaryInfo();
            }
            if (response.getCommentList() != null) {
                mAdapter.setList(response.getCommentList());
            } else {
                mAdapter.getList().clear();
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (response.getCommentList() != null) {
                mAdapter.addList(response.getCommentList());
            }
        }
        // Advanced after every success, so the next load-more requests the following page.
        pageIndex++;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 0, so the next success replaces the list.
        pageIndex = 0;
        ((ICommentPresenter) iPresenter).getCommentList();
    }

    @Override
    public void onLoadMore() {
        ((ICommentPresenter) iPresenter).getCommentList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Position 0 is ignored and items are read at position - 1, so the list's first row is
        // never treated as a comment.
        if (position > 0) {
            if (isLogin()) {
                CommentResponse.CommentItem item = mAdapter.getItem(position - 1);
                // Only someone else's comment with a sender id becomes the reply target. If the
                // field holds text, clearing it fires afterTextChanged, which shows the reply hint
                // for the new target. If the field is already empty, the hint is set here, but
                // only when the application reports a phone.
                if (!TextUtils.isEmpty(item.getSenderId()) && !app.getUserInfo().user_id.equals(item
                        .getSenderId())) {
                    currentCommentItem = item;
                    if (commentEdit.getText().length() > 0) {
                        commentEdit.setText("");
                    } else {
                        if (MainApplication.getInstance().hasPhone()) {
                            changeHintReplay();
                        }
                    }
                    commentEdit.requestFocus();
                    Util.showSoftInput(commentEdit);
                }
            } else {
                // When signed out, opens login with request code 100.
                startActivityForResult(new Intent(this, LoginActivity.class), 100);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same position offset and login check as onItemClick. Own comments get the popup with its
        // delete button. Returning true consumes the long press, so no item click follows.
        if (position > 0) {
            if (isLogin()) {
                Util.hideSoftInput(commentEdit);
                currentLongPressItem = mAdapter.getItem(position - 1);
                if (isPressOthersItem()) {
                    showCommentWindow(false);
                } else {
                    showCommentWindow(true);
                }
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), 100);
            }
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent means a new target, so the pending-result flag is cleared before reloading;
        // resultBundle is kept.
        isSetResultOk = false;
        initDate(intent);
    }

    /**
     * Views of the header row, stored with setTag().
     */
    static final class HeaderViewHolder {
        JiaSimpleDraweeView image;
        TextView content;
        TextView emptyView;
    }

    /**
     * Per-row views, stored under tag_first. The listener is created once per row view and rebound
     * to whatever item the row shows.
     */
    static final class ViewHolder {
        JiaSimpleDraweeView icon;
        TextView senderNickName;
        TextView senderDate;
        TextView commentText;
        TextView commentFather;
        ImageView rowFlag;
        ItemContentOnclickListener listener;
    }

    /**
     * Adapter over comment items that declares two view types, with position 0 reported as the
     * header type; every row is built by defaultView.
     */
    public static final class CommentAdapter extends AdapterBase<CommentResponse.CommentItem> {
        public static final int DIARY_HEADER_TYPE = 1;

        protected CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            int size = super.getCount();
            return size;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? DIARY_HEADER_TYPE : super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            getItemViewType(position);
            return defaultView(position, convertView, parent);
        }

        private View defaultView(int position, View convertView, ViewGroup parent) {
            // Reuses the row view when possible and rebinds everything that depends on the item.
            // Since rows are recycled, each visibility is set in both branches.
            CommentResponse.CommentItem commentItem = list.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (JiaSimpleDraweeView) convertView.findViewById(R.id.iv_user_icon);
                holder.rowFlag = (ImageView) convertView.findViewById(R.id.row_flag);
                holder.senderNickName = (TextView) convertView.findViewById(R.id.sender_nick_name);
                holder.senderDate = (TextView) convertView.findViewById(R.id.date_text);
                holder.commentText = (TextView) convertView.findViewById(R.id.comment_tv);
                holder.commentFather = (TextView) convertView.findViewById(R.id.comment_father);
                holder.commentText.setOnTouchListener(new ClickAbleSpannerTouchListener());
                holder.listener = new ItemContentOnclickListener(context);
                convertView.setTag(R.id.tag_first, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            }
            if (commentItem != null) {
                if (commentItem.isSenderDesigner()) {
                    holder.rowFlag.setVisibility(View.VISIBLE);
                } else {
                    holder.rowFlag.setVisibility(View.GONE);
                }
                holder.listener.setCommentItem(commentItem);
                holder.senderNickName.setOnClickListener(holder.listener);
                // Nickname is shortened by Util.getSpecifiedLengthString with limit 8.
                holder.senderNickName.setText(Util.getSpecifiedLengthString(commentItem.getSenderNickName(), 8));
                holder.senderDate.setText(commentItem.getSendTimeStr());
                // A missing photo falls back to a resource image.
                holder.icon.setImageUrl(TextUtils.isEmpty(commentItem.getSenderPhotoUrl()) ? "res:///2131231439"
                        : commentItem.getSenderPhotoUrl());
                holder.icon.setOnClickListener(holder.listener);
                holder.commentText.setText(Util.getStyleSpannable(context, commentItem.getContent(), R.style.c333_s14));
                // The quoted block appears only when both receiver id and receiver nickname are
                // set. It shows @nickname on its own line followed by the parent text, if any.
                // Visibility is toggled on the block's parent view, not on the text view.
                if (TextUtils.isEmpty(commentItem.getReceiverId()) || TextUtils.isEmpty(commentItem
                        .getReceiverNickName())) {
                    (((View) holder.commentFather.getParent())).setVisibility(View.GONE);
                } else {
                    String commentFatherText = "@" + commentItem.getReceiverNickName() + "\r\n";
                    if (!TextUtils.isEmpty(commentItem.getParentContent())) {
                        commentFatherText += commentItem.getParentContent();
                    }
                    holder.commentFather.setText(commentFatherText);
                    (((View) holder.commentFather.getParent())).setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        /**
         * Inflates or reuses the header row and shows its empty label only when the comment list
         * is empty.
         */
        private View diaryHeaderView(final int position, View convertView, final ViewGroup parent) {
            HeaderViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_diary_header, parent, false);
                holder = new HeaderViewHolder();
                holder.content = (TextView) convertView.findViewById(R.id.text_view);
                holder.image = (JiaSimpleDraweeView) convertView.findViewById(R.id.image_view);
                holder.emptyView = (TextView) convertView.findViewById(R.id.text_view_1);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            if (list.size() == 0) {
                holder.emptyView.setVisibility(View.VISIBLE);
            } else {
                holder.emptyView.setVisibility(View.GONE);
            }
            return convertView;
        }

        private SpannableStringBuilder getShowItemContent(final CommentResponse.CommentItem commentItem) {
            SpannableStringBuilder commentContent = null;
            // Without a receiver, the result is just the content. For a reply it is the reply
            // label, then " name: " in another style, then the content in a third style.
            if (TextUtils.isEmpty(commentItem.getReceiverId()) || TextUtils.isEmpty(commentItem.getReceiverNickName
                    ())) {
                commentContent = Util.getStyleSpannable(context, commentItem.getContent(), R.style.c333_s14);
            } else {
                commentContent = Util.getStyleSpannable(context, context.getString(R.string.reply), R.style.c333_s14);
                String receiverName = String.format(" %s: ", commentItem.getReceiverNickName());
                SpannableStringBuilder receiverNameContent = Util.getStyleSpannable(context, receiverName, R.style
                        .c689_s14);
                if (commentItem.isReceiverDesigner()) {
                    // When the receiver is a designer, the span covers the whole " name: " text
                    // and opens that designer's page; updateDrawState removes the default
                    // underline.
                    receiverNameContent.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            NBSActionInstrumentation.onClickEventEnter(widget, this);
                            gotoDesignerFace(context, commentItem.getReceiverId());
                            NBSActionInstrumentation.onClickEventExit();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 0, receiverName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                SpannableStringBuilder oldCommentContent = Util.getStyleSpannable(context, commentItem.getContent(), R
                        .style.c666_s14);
                commentContent.append(receiverNameContent).append(oldCommentContent);
            }
            return commentContent;
        }

        public void setSimpleDiaryInfo(CommentResponse.SimpleDiaryInfo simpleDiaryInfo) {
            this.notifyDataSetChanged();
        }

        public void removeSimpleDiaryInfo() {
            this.notifyDataSetChanged();
        }
    }

    // Forwards taps on ClickableSpans inside a TextView's text to the span under the finger
    public static final class ClickAbleSpannerTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView mTextViewContent = (TextView) v;
            CharSequence cs = mTextViewContent.getText();
            Spannable buffer = Spannable.Factory.getInstance().newSpannable(cs);
            boolean ret = false;
            // Only down and up are examined. A down on a span returns true to claim the gesture,
            // so the up arrives here too, and the up fires the span's click. Any other event, or a
            // touch off every span, returns false so normal handling continues.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point into text layout coordinates by removing padding and
                // adding scroll, then finds the line and the character offset under it.
                x -= mTextViewContent.getTotalPaddingLeft();
                y -= mTextViewContent.getTotalPaddingTop();

                x += mTextViewContent.getScrollX();
                y += mTextViewContent.getScrollY();

                Layout layout = mTextViewContent.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Spans are looked up at that single offset, and only the first one found is
                // clicked.
                ClickableSpan[] link = buffer
                        .getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        link[0].onClick(mTextViewContent);
                    }
                    ret = true;
                }
            }
            return ret;
        }
    }

    @NBSInstrumented
    static final class ItemContentOnclickListener implements View.OnClickListener {
        private Context context;
        private CommentResponse.CommentItem commentItem;

        public ItemContentOnclickListener(final Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            switch (id) {
                case R.id.iv_user_icon:
                case R.id.sender_nick_name:
                    if (commentItem.isSenderDesigner()) {
                        if (!TextUtils.isEmpty(commentItem.getSenderId())) {
                            gotoDesignerFace(context, commentItem.getSenderId());
                        }
                    } else {
                        if (!TextUtils.isEmpty(commentItem.getSenderId())) {
                            Intent intent = InfoUserActivity.getStartIntent(context, commentItem.getSenderId(),
                                    commentItem.getSenderPhotoUrl(),
                                    commentItem.getSenderNickName());
                            context.startActivity(intent);
                        }
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setCommentItem(final CommentResponse.CommentItem commentItem) {
            this.commentItem = commentItem;
        }
    }

    /**
     * Field names match the JSON keys that fastjson maps in initDate.
     */
    static final class FromDetailPageData implements Serializable {
        public String target_id;
        public String target_object;
        public String target_title;
    }

    static void gotoDesignerFace(Context context, String senderId) {
        // The id must be a decimal integer string, because Integer.valueOf parses it for the
        // designer page; empty ids are ignored.
        if (!TextUtils.isEmpty(senderId)) {
            context.startActivity(InfoDesignActivity.getStartIntent(context, Integer
                    .valueOf(senderId)));
        }
    }

    @Override
    public String getPageId() {
        // Page id and display name both come from string resources.
        return getString(R.string.comment_list_page_id);
    }

    @Override
    public String getName() {
        return getString(R.string.comment_list);
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only reports the key to the monitoring agent; handling is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // onRestart, onStart and onStop only report to the monitoring agent around the superclass
        // call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
