/*
 * Dialog that shows the refusal reason from the current user's designer record when one is
 * present. The Dialog is built once and cached, so later onCreateDialog calls return the same
 * instance. The confirm button runs the listener given to setOnQueryClickListener; the cancel
 * button finishes the hosting activity.
 */
package com.evvalio.jiagallery.mine.bedesigner;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;

public class ApplyFailureDialog extends DialogFragment {

    private View.OnClickListener queryClickListener;
    Dialog dialog;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(dialog == null) {
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_apply_failure, null, false);
            TextView tv_message = (TextView) contentView.findViewById(R.id.tv_message);
            Designer designer = MainApplication.getInstance().getUserInfo().designer;
            // With no designer record or an empty reason, the layout's own message stays.
            if (designer != null && !TextUtils.isEmpty(designer.getRefuseReason())) {

                tv_message.setText(designer.getRefuseReason());
            }
            dialog.setContentView(contentView);
            // DialogFragment is itself a dismiss listener, so closing the dialog is reported back
            // to the fragment.
            dialog.setOnDismissListener(this);
            // The listener is read only here, so it must be set before the dialog is first built;
            // a null leaves the button without a handler.
            contentView.findViewById(R.id.ok_tv).setOnClickListener(queryClickListener);
            contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    getActivity().finish();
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
