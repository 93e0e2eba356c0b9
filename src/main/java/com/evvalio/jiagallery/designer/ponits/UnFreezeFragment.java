/*
 * Shows why a designer's order-taking is frozen and lets them try to lift the freeze. As soon as
 * the view exists, the presenter is asked for the freeze state. The reply is kept in
 * freezeStateResponse and fills the reason text and the button label. A tap on the button branches
 * on the stored status: 1 offers a direct unfreeze, 2 checks the designer's points and either
 * offers a points unfreeze or opens the earning-rules page, and 3 only explains what to do. If the
 * reply says the designer is not frozen, the status is cached and a FreezeActivity host switches
 * to the freeze page; a successful unfreeze caches status 0 and closes the activity.
 */
package com.evvalio.jiagallery.designer.ponits;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.designcase.ponits.FreezeStateResponse;
import com.selsavex.android.domain.designer.points.IUnFreezePresenter;
import com.selsavex.android.domain.designer.points.UnFreezePresenter;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.DialogUtils;

@NBSInstrumented
public class UnFreezeFragment extends Fragment implements View.OnClickListener, IUnFreezePresenter.IUnFreezeView {
    public NBSTraceUnit _nbs_trace;
    /**
     * Created in onCreate and released in onDestroyView, not onDestroy as in FreezeFragment.
     */
    IUnFreezePresenter presenter;
    private TextView freezeReason;
    private TextView bottomButton;
    /**
     * Holds the latest state reply and stays null until the first query succeeds; button taps are
     * ignored while it is null.
     */
    private FreezeStateResponse freezeStateResponse;

    public static UnFreezeFragment getFragment() {
        return new UnFreezeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        presenter = new UnFreezePresenter();
        presenter.setView(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onViewDestroy();
            presenter = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.evvalio.jiagallery.designer.ponits.UnFreezeFragment");
		View layout = inflater.inflate(R.layout.fragment_unfreeze_layout, container, false);
		NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),container,"com.evvalio.jiagallery.designer.ponits.UnFreezeFragment");
		return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up before the query is sent, so they are ready when the reply fills
        // them.
        this.freezeReason = (TextView) view.findViewById(R.id.text_view_2);
        bottomButton = (TextView) view.findViewById(R.id.text_view_3);
        bottomButton.setOnClickListener(this);
        // The state is fetched each time the view is created, with no tap needed.
        presenter.getFreezeState();
    }

    @Override
    public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
        if (v.getId() == R.id.text_view_3) {
            onUnFreezeClick();
        }
		NBSActionInstrumentation.onClickEventExit();
    }

    private void onUnFreezeClick() {
        // Before the first reply there is no status to branch on, so the tap does nothing.
        if (freezeStateResponse == null)
            return;
        // Any status other than 1, 2 or 3 matches no case, so no dialog is shown.
        switch (freezeStateResponse.getFreezeStatus()) {
            // 主动冻结，可以直接解冻
            case 1:
                DialogUtils.TwoButtonShowMessageDialog(getActivity(), "", "是否要解冻", getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Sends the designer id with the current status, and success is reported
                        // to onUnFreezeRequestSuccess.
                        presenter.unFreezeRequest(getDesignerId(), freezeStateResponse.getFreezeStatus());
                    }
                }, null,false);
                break;
            // 积分冻结，需要消耗积分解冻
            case 2:
                // The score comes from the cached user info, not from the state reply.
                int userPoint = MainApplication.getInstance().getUserInfo().designer.getScore();
                // The test is strictly greater than 10: a score of 11 gets the confirmation, while
                // a score of exactly 10 gets the not-enough-points dialog.
                if (userPoint > 10)
                    DialogUtils.TwoButtonShowMessageDialog(getActivity(), "", String.format("是否要消耗10积分解冻\n您现在的积分为：%d分", userPoint), getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            presenter.unFreezeRequest(getDesignerId(), freezeStateResponse.getFreezeStatus());
                        }
                    }, null,false);
                else
                    DialogUtils.TwoButtonShowMessageDialog(getActivity(), "", String.format("您的积分不足，无法解冻\n您现在的的积分为：%d分",userPoint), "如何赚积分", getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog can outlive the fragment's attachment, so the activity is
                            // checked before the intent is built.
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), HybridActivity.class);
                                // The page address reaches HybridActivity under the extra key url.
                                intent.putExtra("url", "http://gallery.example/v1.2.4/designer/score/rule");
                                startActivity(intent);
                            }
                        }
                    }, null,false);
                break;
            // 需要重新提交作品通过审核
            case 3:
                // This status has a single acknowledge button and sends no request.
                DialogUtils.OneButtonShowMessageDialog(getActivity(), "", "用电脑登录portal.example\n上传您的设计作品并审核通过后\n系统会自动解冻您的接单资格", "好的", null,false);
                break;
        }
    }

    @Override
    public String getDesignerId() {
        return MainApplication.getInstance().getUserId_2();
    }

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
        // The reply is stored before branching, so later taps in onUnFreezeClick act on this
        // reply.
        this.freezeStateResponse = freezeStateResponse;
        if (freezeStateResponse.isFreeze()) {
            this.freezeReason.setText("理由为" + freezeStateResponse.getFreezeReason());
            // A punish freeze gets the points-unfreeze label, and any other freeze gets the
            // immediate-unfreeze label.
            bottomButton.setText(getString(freezeStateResponse.isPunishFreeze() ? R.string.unfreeze_with_points : R.string.unfreeze_right_now));
        } else if (freezeStateResponse != null) {
            // Not frozen: the reported status is cached, and a FreezeActivity host is sent back to
            // the freeze page.
            MainApplication.getInstance().setDesignerFreezeStatus(freezeStateResponse.getFreezeStatus());
            if (getActivity() != null && getActivity() instanceof FreezeActivity)
                ((FreezeActivity) getActivity()).changeToFreezeFragment();
        }

    }

    @Override
    public void onUnFreezeRequestSuccess(BaseResult baseResult) {
        // Status 0 is the not-frozen value; it is cached before the host activity is closed.
        MainApplication.getInstance().setDesignerFreezeStatus(0);
        if (getActivity() != null)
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
		NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.evvalio.jiagallery.designer.ponits.UnFreezeFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.evvalio.jiagallery.designer.ponits.UnFreezeFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.evvalio.jiagallery.designer.ponits.UnFreezeFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.evvalio.jiagallery.designer.ponits.UnFreezeFragment");
	}
}
