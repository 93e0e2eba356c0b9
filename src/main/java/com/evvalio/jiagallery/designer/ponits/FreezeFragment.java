/*
 * Lets a designer freeze their own order-taking from a screen whose only active control is
 * text_view_1. A tap asks the presenter for the current freeze state, and the reply in
 * onGetFresszeStateSuccess decides which confirmation dialog appears. The presenter is created and
 * bound to this fragment as its view in onCreate, and released in onDestroy, so all of its results
 * come back through the IFreezeView callbacks below. If the designer is already frozen, the cached
 * status is refreshed and a FreezeActivity host can switch to the unfreeze page. Otherwise,
 * confirming sends a freeze request, and success caches status 1 and closes the activity.
 */
package com.evvalio.jiagallery.designer.ponits;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.designcase.ponits.FreezeStateResponse;
import com.selsavex.android.domain.designer.points.FreezeStatePresenter;
import com.selsavex.android.domain.designer.points.IFreezeStatePresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.DialogUtils;

/**
 * 冻结页面
 */

@NBSInstrumented
public class FreezeFragment extends Fragment implements View.OnClickListener, IFreezeStatePresenter.IFreezeView {
    public NBSTraceUnit _nbs_trace;
    /**
     * Exists only between onCreate and onDestroy; it is null outside that span.
     */
    private IFreezeStatePresenter presenter;


    /**
     * Takes no arguments and sets no state; everything is set up in onCreate.
     */
    public static FreezeFragment getFragment() {
        return new FreezeFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create span ends after the presenter is
        // bound, so presenter setup is timed too.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        presenter = new FreezeStatePresenter();
        presenter.setView(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Tells the presenter the view is gone before the reference is dropped; the null check
            // keeps this from running twice.
            presenter.onViewDestroy();
            presenter = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.evvalio.jiagallery.designer.ponits.FreezeFragment");
		// attachToRoot is false because the fragment manager adds the returned view itself; the
		// container only supplies layout parameters.
		View layout = inflater.inflate(R.layout.fragment_freeze_layout, container, false);
		NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),container,"com.evvalio.jiagallery.designer.ponits.FreezeFragment");
		return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.text_view_1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
        if (v.getId() == R.id.text_view_1) {
            // Only starts the query; nothing is shown until the presenter calls
            // onGetFresszeStateSuccess.
            presenter.getFreezeState();
        }
		NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public String getDesignerId() {
        // Reads the id from the application singleton each time, since the fragment keeps no user
        // data of its own.
        return MainApplication.getInstance().getUserId_2();
    }

    /**
     * Assumes the host is a BaseActivity; any other host makes the cast throw ClassCastException.
     */
    @Override
    public void showProgress() {
        ((BaseActivity) getActivity()).showProgress();
    }

    @Override
    public void hideProgress() {
        ((BaseActivity) getActivity()).hideProgress();
    }

    @Override
    public void onGetFresszeStateSuccess(FreezeStateResponse freezeStateResponse) {
        // The reply can arrive after the fragment is detached; with no activity there is nothing
        // to show a dialog in, so the result is dropped.
        if (getActivity() == null)
            return;
        // Already frozen: the local cache takes the reported status, and the dialog leads to the
        // unfreeze page instead of freezing again.
        if (freezeStateResponse.isFreeze()){
            MainApplication.getInstance().setDesignerFreezeStatus(freezeStateResponse.getFreezeStatus());
            DialogUtils.TwoButtonShowMessageDialog(getActivity(), "", "您的订单资格已经被取消了", "查看详情", getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only a FreezeActivity host can swap pages; under any other host the tap just
                    // closes the dialog.
                    if (getActivity() !=null && getActivity() instanceof FreezeActivity)
                        ((FreezeActivity)getActivity()).changeToUnFreezeFragment();
                }
            }, null,false);
        }
        else
            DialogUtils.TwoButtonShowMessageDialog(getActivity(), "", "是否要冻结接单资格？", "马上冻结", getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The confirm button sends the freeze request, and its success is reported to
                    // onFreezeSuccess.
                    presenter.freezeRequest();
                }
            }, null,false);
    }

    @Override
    public void onFreezeSuccess() {
        // Caches status 1, the value UnFreezeFragment treats as a self-requested freeze, before
        // the host activity is closed.
        MainApplication.getInstance().setDesignerFreezeStatus(1);
        if (getActivity() !=null)
            getActivity().finish();
    }

	@Override
	public void onPause() {
		// The instrumentation reports pause before super.onPause, while start and resume are
		// bracketed around their super calls.
		NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.evvalio.jiagallery.designer.ponits.FreezeFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.evvalio.jiagallery.designer.ponits.FreezeFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.evvalio.jiagallery.designer.ponits.FreezeFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.evvalio.jiagallery.designer.ponits.FreezeFragment");
	}
}
