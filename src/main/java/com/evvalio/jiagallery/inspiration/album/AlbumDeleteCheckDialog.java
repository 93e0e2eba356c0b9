/*
 * Shows a confirm/cancel dialog inflated from dialog_album_delete_check, built once and reused on
 * later onCreateDialog calls. The caller supplies the confirm action through
 * setOnQueryClickListener before the dialog is first created.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

public class AlbumDeleteCheckDialog extends DialogFragment{

    Dialog dialog;

    private View.OnClickListener queryClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Because the dialog is cached in the field, ok_tv keeps whatever listener was set at
        // first creation, and a later setOnQueryClickListener call changes nothing.
        if(dialog == null){
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_album_delete_check,null,false);
            dialog.setContentView(view);
            dialog.setOnDismissListener(this);
            // The confirm button does not dismiss on its own, and a null listener leaves it with
            // no action.
            view.findViewById(R.id.ok_tv).setOnClickListener(queryClickListener);
            view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return dialog;
    }

    public void setOnQueryClickListener(View.OnClickListener queryClickListener){
        this.queryClickListener = queryClickListener;
    }
}
