/*
 * Shows a two-button prompt built from the dialog_bind_phone layout. Confirming opens
 * BindPhoneActivity and closes the prompt, while cancelling only closes it. The Dialog is built on
 * the first request and cached in a field, and the fragment registers itself as the dialog's
 * dismiss listener.
 */
package com.evvalio.jiagallery.home.fragment.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login.BindPhoneActivity;

public class BindPhoneWarningDialog extends DialogFragment {
    /**
     * Cached so that later onCreateDialog calls return the same instance with its click listeners
     * already wired.
     */
    Dialog dialog;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(dialog == null) {
             dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);


            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflated without a parent because the view becomes the Dialog's whole content.
            View rootView = inflater.inflate(R.layout.dialog_bind_phone, null, false);
            dialog.setContentView(rootView);
            // DialogFragment implements OnDismissListener, so dismissing the dialog reaches the
            // fragment's own dismiss handling.
            dialog.setOnDismissListener(this);


            // 初始化事件监听
            rootView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The fragment may be detached when the click arrives; with no activity there
                    // is nothing to start from, so the dialog stays open.
                    if(getActivity() != null) {
                        BindPhoneWarningDialog.this.startActivity(BindPhoneActivity.getStartIntent(getActivity()));
                        BindPhoneWarningDialog.this.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            rootView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    BindPhoneWarningDialog.this.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        return dialog;
    }


}
