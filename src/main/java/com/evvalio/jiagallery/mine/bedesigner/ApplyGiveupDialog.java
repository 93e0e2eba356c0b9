/*
 * Two-button confirmation dialog, built once and cached so later onCreateDialog calls return the
 * same instance. The confirm button runs the listener passed to setOnQueryClickListener, which
 * must be set before the first build because it is read only then. Cancel just dismisses.
 */
package com.evvalio.jiagallery.mine.bedesigner;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

public class ApplyGiveupDialog extends DialogFragment {

    private View.OnClickListener queryClickListener;
    Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_apply_giveup, null, false);
            dialog.setContentView(contentView);
            dialog.setOnDismissListener(this);
            contentView.findViewById(R.id.ok_tv).setOnClickListener(queryClickListener);
            contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // This only closes the dialog; nothing reaches the confirm listener.
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return dialog;
    }

    public void setOnQueryClickListener(View.OnClickListener queryClickListener) {
        this.queryClickListener = queryClickListener;
    }
}
