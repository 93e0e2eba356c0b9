/*
 * Shows a confirm/cancel dialog inflated from dialog_album_delete_pic_check, built once and reused
 * on later onCreateDialog calls. The confirm action comes from setOnQueryClickListener, which must
 * be called before first creation.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

public class AlbumDeletePicCheckDialog extends DialogFragment{

    Dialog dialog;

    private View.OnClickListener queryClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cached dialog keeps the listener bound at first creation, so replacing the listener
        // afterwards has no effect on ok_tv.
        if(dialog == null){
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_album_delete_pic_check,null,false);
            dialog.setContentView(view);
            dialog.setOnDismissListener(this);
            // Confirm runs only the caller's listener and does not dismiss. Cancel dismisses
            // through the fragment, so its onDismiss runs.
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
