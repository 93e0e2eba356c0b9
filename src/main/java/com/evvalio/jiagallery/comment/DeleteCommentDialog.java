/*
 * A confirmation dialog for deleting a comment. The confirm view runs whatever click listener the
 * caller supplied, and the cancel view dismisses. The dialog is built once and then cached.
 */
package com.evvalio.jiagallery.comment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

public class DeleteCommentDialog extends DialogFragment {

    Dialog dialog;
    private View.OnClickListener queryClickListener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The confirm listener is read only while the dialog is being built, so
        // setOnQueryClickListener must be called before the first show. Later calls do not affect
        // the cached dialog.
        if (dialog == null) {
            dialog = new Dialog(getActivity() ,R.style.UpdataDialogFragment);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.dialog_delete_comment, null, false);
            dialog.setContentView(view);
            dialog.setOnDismissListener(this);
            // Confirm does not dismiss on its own; the caller's listener must do that if needed. A
            // null listener leaves the confirm view doing nothing.
            view.findViewById(R.id.query_tv).setOnClickListener(queryClickListener);
            view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instrumentation hooks wrap the dismiss, as in the other click handlers.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    DeleteCommentDialog.this.dismiss();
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
