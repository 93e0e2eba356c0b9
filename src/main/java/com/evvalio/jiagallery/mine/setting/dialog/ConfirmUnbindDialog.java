/*
 * Asks the user to confirm unlinking one third-party login account: the type constant chosen at
 * construction, or later through setInfoText, picks the platform name shown in the prompt.
 * onCreateDialog builds the dialog once and caches it. Confirm hands the type to the registered
 * iUnbindListener and closes the dialog, and cancel only closes it.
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
 * 取消第三方账户绑定确认弹窗
 */

public class ConfirmUnbindDialog extends DialogFragment {

    /**
     * Built on the first onCreateDialog call and returned unchanged on later calls.
     */
    Dialog dialog;
    /**
     * Type constants used both to choose the prompt text and as the value passed to
     * iUnbindListener.unbindThird.
     */
    public static final int type_wx=1;
    public static final int type_qq=2;
    public static final int type_wb=3;

    /**
     * Stays -1 when the no-argument constructor is used; setInfoText then shows the "QQ" default.
     */
    private int currentType = -1;
    private TextView tvInfo;
    private iUnbindListener unbindListener;

    public ConfirmUnbindDialog(){}
    @SuppressLint("ValidFragment")
    public ConfirmUnbindDialog(int currentType){
        this.currentType = currentType;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views and listeners are wired only once because the built dialog is kept in the field.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_unbind, null, false);
            dialog.setContentView(view);
            dialog.setOnDismissListener(this);
            tvInfo = (TextView) view.findViewById(R.id.tv_info);
            // Applies the stored type now that tvInfo exists; setInfoText calls made before this
            // point only recorded the type.
            setInfoText(currentType);
            view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Dismissal sits inside this check, so confirm closes the dialog only when a
                    // listener was registered with setonUnbindListener.
                    if(unbindListener!=null){
                        unbindListener.unbindThird(currentType);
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

    public void setonUnbindListener(iUnbindListener unbindListener){
        this.unbindListener = unbindListener;
    }

    /**
     * Always records the type, but changes the text only once onCreateDialog has found tvInfo. For
     * example, type_wb (3) puts "微博" into the prompt.
     */
    public void setInfoText(int type){
        currentType = type;
        if(tvInfo!=null){
            // Any value outside the three constants, including the initial -1, keeps "QQ".
            String showType="QQ";
            switch (currentType){
                case type_qq:
                    showType = "QQ";
                    break;
                case type_wb:
                    showType = "微博";
                    break;
                case type_wx:
                    showType = "微信";
                    break;
            }
            tvInfo.setText(String.format("解绑后您将无法用此%s号快速登录，确认操作？",showType));
        }
    }

    /**
     * Callback given the type constant of the account the user confirmed unlinking.
     */
    public interface iUnbindListener{
        void unbindThird(int type);
    }
}
