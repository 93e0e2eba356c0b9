/*
 * Shows a message with confirm and cancel buttons, building the dialog and its view once and
 * keeping them for later shows. setMessage works before or after creation: before, the text waits
 * in msg and is applied when the view is built; after, it goes straight to tvTitle. The confirm
 * listener must be set before the first creation, because that is the only time it is attached to
 * the button.
 */
package com.evvalio.jiagallery.mine.bedesigner;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

/**
 * 用于改变手机号的弹框
 */
public class PhoneChangeDialog extends DialogFragment {

    /**
     * Built on the first onCreateDialog and returned as is on later calls.
     */
    Dialog dialog;
    private View.OnClickListener queryClickListener;
    TextView tvTitle;
    String msg;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (null == dialog) {
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
            LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
            View view = mLayoutInflater.inflate(
                    R.layout.dialog_phone_change, null, false);
            dialog.setContentView(view);
            // The fragment itself is the dismiss listener, so dismissing goes through
            // DialogFragment's own handling.
            dialog.setOnDismissListener(this);
            tvTitle = (TextView) view.findViewById(R.id.tv_msg);
            if (!TextUtils.isEmpty(msg)) {
                setMessage(msg);
            }

            view.findViewById(R.id.query_tv).setOnClickListener(queryClickListener);
            view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    if (null != queryClickListener) {
                        queryClickListener.onClick(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return dialog;
    }

    public void setMessage(String message) {
        msg = message;
        if (null != tvTitle) {
            tvTitle.setText(message);
        }
    }

    public void setOnQueryClickListener(View.OnClickListener listener) {
        queryClickListener = listener;
    }
}
