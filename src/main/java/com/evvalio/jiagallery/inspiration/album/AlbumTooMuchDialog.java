/*
 * Shows a one-button notice dialog inflated from dialog_album_too_much, created once and reused on
 * later onCreateDialog calls. Its button runs the listener from setOnQueryClickListener, which
 * must be set before first creation.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.evvalio.jiagallery.R;

public class AlbumTooMuchDialog extends DialogFragment{

    Dialog dialog;

    private View.OnClickListener queryClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(dialog == null){
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_album_too_much,null,false);
            dialog.setContentView(view);
            dialog.setOnDismissListener(this);
            // There is no cancel handler, so the caller's listener must dismiss the dialog if it
            // should close.
            view.findViewById(R.id.ok_tv).setOnClickListener(queryClickListener);
        }
        return dialog;
    }

    public void setOnQueryClickListener(View.OnClickListener queryClickListener){
        this.queryClickListener = queryClickListener;
    }
}
