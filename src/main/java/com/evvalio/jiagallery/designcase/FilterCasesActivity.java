/*
 * Shows design cases narrowed by a list of ParamFilter objects passed in through the launch
 * Intent. Callers build that Intent with getStarIntent, which stores the list under the same
 * extras key that onCreate reads back. onCreate then adds a DesignCaseFilterListFragment into the
 * container, seeded with an "全部" label with id 0 and the received filters. The title shows the
 * first filter's label name when at least one filter is present.
 */
package com.evvalio.jiagallery.designcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.home.ParamFilter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.fragment.designcase.DesignCaseFilterListFragment;

import java.util.ArrayList;

@NBSInstrumented
public class FilterCasesActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Null when the activity was started without extras or without the "label_info_list" entry; it
     * is passed to the fragment either way.
     */
    ArrayList<ParamFilter> mParamFilters;

    /**
     * Builds the launch Intent; the "label_info_list" key must match the one read in onCreate, or
     * the filters arrive as null.
     */
    public static Intent getStarIntent(Context context, ArrayList<ParamFilter> paramFilters) {
        Intent intent = new Intent();
        intent.setClass(context, FilterCasesActivity.class);
        Bundle bundle = new Bundle(1);
        bundle.putParcelableArrayList("label_info_list", paramFilters);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtercase);
        this.findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                FilterCasesActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mParamFilters = intent.getExtras().getParcelableArrayList("label_info_list");
        }
        // Default label that stands for no specific choice, with id 0 and the name "全部", handed to
        // the fragment together with the filters.
        Label empty = new Label();
        empty.setName("全部");
        empty.setId(0);
        DesignCaseFilterListFragment caseFragment = DesignCaseFilterListFragment.newInstance(empty, mParamFilters);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, caseFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved; in that
        // case the fragment addition may not be restored later.
        transaction.commitAllowingStateLoss();
        // The title only changes for a non-empty list, so with null or empty filters the layout's
        // own title text stays.
        if (mParamFilters != null && !mParamFilters.isEmpty()) {
            String labelName = mParamFilters.get(0).getLabelName();
            TextView textView = (TextView) this.findViewById(R.id.tv_title);
            textView.setText(labelName);
        }
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    @NonNull
    public String getPageId() {
        // Fixed page identifier reported through BaseActivity; it does not change with the filters
        // shown.
        return "FilterCasesActivity";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
