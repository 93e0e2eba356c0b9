/*
 * Shows a prompt built from a campaign begin time, plus a countdown text whose view and presenter
 * are inherited from BaseCampaignFragment, and asks the presenter to reload when a refresh is
 * requested. setBeginTime converts the raw time with DateFormatUtil.getTimeStamp and stores it.
 * onViewCreated writes that value into the prompt once, so setBeginTime must run before the view
 * is created for the time to appear there.
 */
package com.evvalio.jiagallery.mine.campaign.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.campaign.fragment.base.BaseCampaignFragment;
import com.evvalio.jiagallery.utils.DateFormatUtil;

@NBSInstrumented
public class SnatchCountDownFragment extends BaseCampaignFragment {
    public NBSTraceUnit _nbs_trace;
    private TextView promptText;
    /**
     * Converted begin time. It stays null until setBeginTime runs, and setting it later does not
     * update a prompt that is already shown.
     */
    private String mBeginTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.mine.campaign.fragment.SnatchCountDownFragment");
        View view = inflater.inflate(R.layout.fragment_snatch_count_down, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.mine.campaign.fragment.SnatchCountDownFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        promptText = (TextView) view.findViewById(R.id.prompt_text);
        promptText.setText(getString(R.string.campaign_begin_prompt, mBeginTime));
    }

    @Override
    protected void refreshPage() {
        // The delay is posted on promptText, so the refresh is skipped if the view was never
        // created. Otherwise the presenter reloads after one second, directly, with no
        // pull-to-refresh layout involved.
        if (promptText != null) {
            promptText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getGrabCampaignWithoutProgress();
                }
            }, 1000);
        }
    }

    @Override
    protected void displayCountDownTimeText(String text) {
        // Unlike the list fragment, the countdown is set as plain text, with no string resource or
        // HTML parsing.
        mTimeText.setText(text);
    }

    public void setBeginTime(String beginTime) {
        mBeginTime = DateFormatUtil.getTimeStamp(beginTime);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override places its super call between instrumentation begin and end
        // calls, so the superclass work is measured.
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
                "com.evvalio.jiagallery.mine.campaign.fragment.SnatchCountDownFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.campaign.fragment.SnatchCountDownFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                        "com.evvalio.jiagallery.mine.campaign.fragment.SnatchCountDownFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.campaign.fragment.SnatchCountDownFragment");
    }
}
