/*
 * Shows a fixed, non-cancellable dialog that tells the user something about designer data and
 * offers two buttons: one closes the dialog, and the other opens the designer info screen and then
 * closes it. The framework calls onCreateDialog first to build the AlertDialog from the inflated
 * layout and attach the click listener. It then calls onCreateView, which restyles that dialog's
 * window. The remaining lifecycle overrides only wrap the superclass calls with tracing begin and
 * end calls.
 */
package com.evvalio.jiagallery.home;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.bedesigner.NewDesignerInfoActivity;
import com.evvalio.jiagallery.model.UserInfo;

@NBSInstrumented
public class CompleteDialogFragment extends DialogFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private UserInfo userInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.home.CompleteDialogFragment");
        // getDialog() is non-null here because the framework builds the dialog through
        // onCreateDialog before it requests the view. The transparent window background leaves
        // only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getDialog().setCanceledOnTouchOutside(false);
        // With both flags off, neither an outside touch nor the back key closes the dialog, so the
        // two buttons handled in onClick are the only way out.
        this.getDialog().setCancelable(false);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.home.CompleteDialogFragment");
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read again each time the dialog is built, so it reflects the application's current user
        // at that moment.
        userInfo = MainApplication.getInstance().getUserInfo();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null parent is enough because the builder takes ownership of the view through setView.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_desiginerdata_iscomplete,
                null);
        contentView.findViewById(R.id.tv_go_detail).setOnClickListener(this);
        contentView.findViewById(R.id.tv_finish).setOnClickListener(this);
        builder.setView(contentView);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Clicks on any other view id fall through with no action.
        if (id == R.id.tv_finish) {
            this.dismiss();
        } else if (id == R.id.tv_go_detail) {
            // The activity is started before dismiss() while the fragment is still attached, so
            // getActivity() is still usable for building the intent.
            startActivity(NewDesignerInfoActivity.getStartIntent(getActivity()));
            this.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the superclass work is included in the
        // measured span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.home.CompleteDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.home.CompleteDialogFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.home.CompleteDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.home.CompleteDialogFragment");
    }
}
