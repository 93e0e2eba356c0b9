/*
 * Tells the user an account can't be unlinked because it is their only way to log in. The type
 * label passed to the constructor fills the message when onCreateDialog first builds and caches
 * the dialog. setWarningText can swap the label afterwards, but only once the text view exists.
 * The single OK button just closes the dialog.
 */
package com.evvalio.jiagallery.mine.setting.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

public class UnbindFailWarningDialog extends DialogFragment {

    /**
     * Built once by onCreateDialog and reused on later calls.
     */
    Dialog dialog;
    private String typeInfo;
    /**
     * Kept as a field so that setWarningText can rewrite the message after the dialog is built.
     */
    private TextView mTvInfo;

    public UnbindFailWarningDialog(){}

    @SuppressLint("ValidFragment")
    public UnbindFailWarningDialog(String type){
        typeInfo = type;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_unbind_failed_warning, null, false);
            dialog.setContentView(view);
            dialog.setOnDismissListener(this);
            mTvInfo = (TextView) view.findViewById(R.id.tv_failed_info);
            // Uses the same template as setWarningText, so either path gives the same sentence
            // with a different label.
            mTvInfo.setText(String.format("您的%s为唯一登录方式，暂时不能解绑",typeInfo));
            view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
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


    /**
     * Does nothing before onCreateDialog has run or when text is null or empty. It updates only
     * the visible text and leaves typeInfo unchanged.
     */
    public void setWarningText(String text) {
        if(mTvInfo!=null&&!TextUtils.isEmpty(text)){
            mTvInfo.setText(String.format("您的%s为唯一登录方式，暂时不能解绑",text));
        }
    }
}
