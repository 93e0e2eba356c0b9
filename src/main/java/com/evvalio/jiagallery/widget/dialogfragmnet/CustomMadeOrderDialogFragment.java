/*
 * Shows a prompt after a custom-made order with three exits, and each exit posts an
 * ActivityFinishEvent on the default EventBus, starts the next screen, then dismisses the dialog.
 * The dialog is built once and kept in a field, so later calls to onCreateDialog return the same
 * instance with its listeners already attached.
 */
package com.evvalio.jiagallery.widget.dialogfragmnet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.custommade.events.ActivityFinishEvent;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.mine.designer.DesignListActivity;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class CustomMadeOrderDialogFragment extends DialogFragment implements View.OnClickListener {
    Dialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated and wired only on the first call; later calls hand back the
        // stored dialog unchanged.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_custom_made_order_dialog, null, false);
            dialog.setContentView(view);
            // The fragment is the dismiss listener, so each dismiss below also runs the
            // DialogFragment's own onDismiss.
            dialog.setOnDismissListener(this);
            view.findViewById(R.id.tv2).setOnClickListener(this);
            view.findViewById(R.id.img_del).setOnClickListener(this);
            view.findViewById(R.id.tv_continue).setOnClickListener(this);
            // parentPanel has no case in onClick, so taps on it pass through the switch with no
            // effect.
            view.findViewById(R.id.parentPanel).setOnClickListener(this);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // tv2 leads to the designer list, while img_del and tv_continue both return to
            // HomeActivity.
            case R.id.tv2:
                EventBus.getDefault().post(new ActivityFinishEvent());
                getActivity().startActivity(new Intent(getActivity(), DesignListActivity.class));
                dialog.dismiss();
                break;
            case R.id.img_del:
                EventBus.getDefault().post(new ActivityFinishEvent());
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // img_del and tv_continue send the same data extra, so both paths open
                // HomeActivity in the same way.
                intent.putExtra("data", "returnTab(0)");
                getActivity().startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.tv_continue: {
                EventBus.getDefault().post(new ActivityFinishEvent());
                Intent intent1 = new Intent(getActivity(), HomeActivity.class);
                intent1.putExtra("data", "returnTab(0)");
                getActivity().startActivity(intent1);
                dialog.dismiss();
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
