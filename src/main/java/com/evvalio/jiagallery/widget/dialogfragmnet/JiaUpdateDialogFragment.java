/*
 * Shows a dismissible update notice: the dialog is built from its layout once, kept in a field,
 * and closed by a tap on either tv1 or the parentPanel container.
 */
package com.evvalio.jiagallery.widget.dialogfragmnet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class JiaUpdateDialogFragment extends DialogFragment implements View.OnClickListener {
    Dialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflation and listener wiring happen only when no dialog is stored yet, so repeat calls
        // reuse the first instance.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.jia_dialog_layout_updata, null, false);
            dialog.setContentView(view);
            // The fragment is the dismiss listener, so a dismiss from either click below is also
            // reported to its onDismiss.
            dialog.setOnDismissListener(this);
            view.findViewById(R.id.tv1).setOnClickListener(this);
            view.findViewById(R.id.parentPanel).setOnClickListener(this);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Both handled ids only dismiss; a click from any other view falls through the switch
        // between the instrumentation enter and exit calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv1:
                dialog.dismiss();
                break;
            case R.id.parentPanel:
                dialog.dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
