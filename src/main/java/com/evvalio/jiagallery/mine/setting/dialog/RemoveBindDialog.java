/*
 * Confirmation dialog for unlinking a third-party account that names the platform and the user's
 * nickname. Both strings come from the two-argument constructor and go into the prompt once, when
 * onCreateDialog first builds and caches the dialog. Confirm calls the registered
 * onUnbindClickListener and closes the dialog, and cancel only closes it.
 */
package com.evvalio.jiagallery.mine.setting.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

/**
 * 解除第三方账号绑定确认弹窗
 */

public class RemoveBindDialog extends DialogFragment {
    /**
     * Cached so that repeated onCreateDialog calls return the same dialog without inflating the
     * layout again.
     */
    Dialog dialog;
    private String showType;
    private String nickName;
    private onUnbindClickListener mListener;
    public RemoveBindDialog(){}

    /**
     * The platform label and nickname set here are read only when the dialog is first built, so
     * later changes to them do not reach the text.
     */
    @SuppressLint("ValidFragment")
    public RemoveBindDialog(String type,String name){
        this.showType = type;
        this.nickName = name;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remove_bindthird, null, false);
            dialog.setContentView(view);
            dialog.setOnDismissListener(this);
            TextView tvInfo = (TextView) view.findViewById(R.id.tv_unbind_info);
            // The first %s takes the platform label and the second, inside the corner brackets,
            // takes the nickname.
            tvInfo.setText(String.format("解绑后，您将无法用此%s账号登录大象家秀账号「%s」，确认操作？",showType,nickName));
            view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Dismissal happens only after the listener has run, so without a listener the
                    // confirm button leaves the dialog open.
                    if(mListener!=null){
                        mListener.onUnbind();
                        dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
        return dialog;
    }

    public void setOnUnbindListener(onUnbindClickListener listener){
        this.mListener = listener;
    }


    /**
     * Callback with no arguments; the caller already knows which account it offered to unlink.
     */
    public interface onUnbindClickListener{
        void onUnbind();
    }
}
