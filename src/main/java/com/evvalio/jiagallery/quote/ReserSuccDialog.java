/*
 * Dialog fragment showing a confirmation layout with an OK button that dismisses it.
 */
package com.evvalio.jiagallery.quote;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

public class ReserSuccDialog extends DialogFragment {

  Dialog dialog;
  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The built Dialog is cached in a field, so later calls return the same instance instead of
    // inflating the layout again.
    if (null == dialog) {
      dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
      View contentView =
          LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reserv_succ, null,
              false);
      dialog.setContentView(contentView);
      // The fragment registers itself as the dismiss listener so it is notified when the dialog
      // goes away.
      dialog.setOnDismissListener(this);
      contentView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          NBSActionInstrumentation.onClickEventEnter(v, this);
          dismiss();
          NBSActionInstrumentation.onClickEventExit();
        }
      });
    }
    return dialog;
  }
}
