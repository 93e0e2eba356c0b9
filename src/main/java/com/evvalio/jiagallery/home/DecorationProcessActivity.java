/*
 * Shows a screen of swipeable tabs for one of three topic kinds, picked from the launch intent,
 * and fills them from a presenter request made in onCreate. The presenter calls back into
 * setDecorationProcess, which builds one list fragment per returned label. That method chooses the
 * initial tab by matching titles, then hands the fragments to the pager adapter and tab strip. The
 * field curIndex is shared between that callback and the page-change listener, which moves
 * tracking from the old page to the new one. Finishing the activity posts an event on the default
 * EventBus.
 */
package com.evvalio.jiagallery.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selsavex.android.data.entity.new_strategy.SecondaryStrategyResult;
import com.selsavex.android.data.entity.new_strategy.StrategyLabel;
import com.selsavex.android.domain.decoration.DecorationProcessPresenter;
import com.selsavex.android.domain.decoration.IDecorationProcessPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.fragment.decoration.DecorationProcessListFragment;
import com.evvalio.jiagallery.home.fragment.mine.events.OpenPushEvent;
import com.evvalio.jiagallery.utils.Util;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class DecorationProcessActivity extends BaseActivity implements PtrHandler,
        IDecorationProcessPresenter.IDecorationPresenterView {
    /**
     * Picks the screen title and the path string sent to the presenter and stored on each label
     * (see getLabelString).
     */
    public enum Label {Stage, Space, Style};

    private static final String STR_STYLE = "style";
    private static final String STR_SPACE = "space";
    private static final String STR_STAGE = "stage";

    /**
     * Intent extra keys: the label is passed as a Serializable enum, the id as a String, and
     * HYBRID_FROM as a boolean flag.
     */
    private static final String EXTRA_LABEL = "extra_label";
    private static final String EXTRA_ID = "extra_id";
    private static final String HYBRID_FROM = "hybrid_from";

    public NBSTraceUnit _nbs_trace;

    /**
     * This stays null when the intent carries neither EXTRA_LABEL nor a true HYBRID_FROM. In that
     * case getLabelString returns "" and the title uses the default branch.
     */
    Label curLabel;
    String curId;

    private TextView tvTitle;
    private SlidingTabLayout mTabScrollView;
    private ViewPager viewPager;

    /**
     * Index of the page that is selected and tracked. It is written by setDecorationProcess and by
     * the page-change listener, and always points into fragmentArrayList once that list is filled.
     */
    private int curIndex = 0;
    private DecorationProcessListPagerAdapter pagerAdapter;
    /**
     * The adapter reads its pages, count and titles straight from this list, so any change to it
     * must be followed by pagerAdapter.notifyDataSetChanged().
     */
    private ArrayList<DecorationProcessListFragment> fragmentArrayList = new ArrayList<DecorationProcessListFragment>();

    private ProgressBar mProgress;

    DecorationProcessPresenter mPresenter;

    @Override
    public void setDecorationProcess(SecondaryStrategyResult result) {
        // On a null result or an empty tag list, the method returns without touching the pages or
        // hiding the progress bar.
        if (result == null)
            return;

        if (result.getTagResponse() == null || result.getTagResponse().getTagList() == null || result.getTagResponse().getTagList().isEmpty())
            return;

        List<StrategyLabel> labels = result.getTagResponse().getTagList();
        String title = result.getTagResponse().getTitle();

        String[] titles = new String[labels.size()];

        // The last label whose title equals the response title becomes the initial tab. For
        // example, titles [A, B, C] with title "B" give curIndex 1. If nothing matches, curIndex
        // keeps its previous value.
        for (int i = 0; i < labels.size(); i++) {
            StrategyLabel label = labels.get(i);
            titles[i] = label.getTitle();
            if (title != null && title.equals(titles[i])) {
                curIndex = i;
            }
        }

        fragmentArrayList.clear();

        for (StrategyLabel label : labels) {
            // indexOf searches by equality, so the index matches the loop position as long as the
            // labels are distinct.
            int index = labels.indexOf(label);
            if (curLabel != null) {
                // With no label from the intent, the path falls back to STR_STAGE rather than the
                // empty string getLabelString would give.
                label.setPath(getLabelString());
            } else {
                label.setPath(STR_STAGE);
            }
            DecorationProcessListFragment fragment = DecorationProcessListFragment.newInstance(label);
            fragment.setIndex(index);
            // Only the initially selected page may track. The page-change listener later swaps
            // this permission as the user moves between pages.
            if (index != curIndex) {
                fragment.forbidTrack();
            }
            fragmentArrayList.add(fragment);
        }
        // Notified before the tab strip is bound, so the pager already reports the new count when
        // setViewPager reads it.
        pagerAdapter.notifyDataSetChanged();

        // A limit equal to the page count keeps every page's fragment alive instead of recreating
        // them on swipes.
        viewPager.setOffscreenPageLimit(fragmentArrayList.size());
        mTabScrollView.setViewPager(viewPager, titles);
        // Both calls are made so the strip's selection state and its visible current tab both move
        // to curIndex.
        mTabScrollView.onPageSelected(curIndex);
        mTabScrollView.setCurrentTab(curIndex);

        mProgress.setVisibility(View.GONE);
    }

    @Override
    public String getUserId_2() {
        return MainApplication.getInstance().getUserId_2();
    }

    public static Intent getStartIntent(Context context, Label label) {
        Intent intent = new Intent(context, DecorationProcessActivity.class);
        intent.putExtra(EXTRA_LABEL, label);
        return intent;
    }

    public static Intent getStartIntent(Context context, String id) {
        // An id-based launch always uses the Stage label; the id is later sent as the "id" request
        // parameter.
        Intent intent = getStartIntent(context, Label.Stage);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        mPresenter = new DecorationProcessPresenter(this);

        curLabel = (Label) getIntent().getSerializableExtra(EXTRA_LABEL);
        curId = getIntent().getStringExtra(EXTRA_ID);
        // A true HYBRID_FROM flag overrides any label passed in EXTRA_LABEL.
        if (getIntent().getBooleanExtra(HYBRID_FROM, false)) {
            curLabel = Label.Style;
        }
        setContentView(R.layout.activity_decorationprocess);

        mProgress = (ProgressBar) findViewById(R.id.progressbar);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title is one of three fixed strings. Stage and a null label share the last branch.
        if (curLabel == Label.Space) {
            tvTitle.setText("\u7a7a\u95f4\u7814\u7a76\u6240");
        } else if (curLabel == Label.Style) {
            tvTitle.setText("\u98ce\u683c\u98ce\u5411\u6807");
        } else {
            tvTitle.setText("\u88c5\u4fee\u6d41\u7a0b");
        }
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mTabScrollView = (SlidingTabLayout) findViewById(R.id.tabs);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The list is still empty here, so this passes 0. ViewPager treats values below 1 as its
        // default of 1, and setDecorationProcess resets the limit once pages exist.
        viewPager.setOffscreenPageLimit(fragmentArrayList.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Reselecting the same position does nothing. On a real change, the old page is
                // closed and barred from tracking before the new page begins and is allowed to
                // track.
                if (curIndex != position) {
                    fragmentArrayList.get(curIndex).pageClose();
                    fragmentArrayList.get(curIndex).forbidTrack();
                    fragmentArrayList.get(position).pageBegin();
                    fragmentArrayList.get(position).allowTrack();
                    curIndex = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
        // The adapter must be set before the presenter request, because setDecorationProcess calls
        // notifyDataSetChanged on it.
        pagerAdapter = new DecorationProcessListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        setIndexResult();

        // Sends the label path, for example "space" for Label.Space, together with the JSON
        // parameters. The reply arrives in setDecorationProcess.
        mPresenter.getDecorationProcessData(getLabelString(), getParamsJson());

        mTabScrollView.setOnTabSelectListener(new OnTabSelectListener(){
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void finish() {
        // Posted on every path that calls finish(), including the top-left button, before the
        // activity closes.
        EventBus.getDefault().post(new OpenPushEvent());
        super.finish();
    }

    private String getParamsJson() {
        HashMap<String, String> params = new HashMap<String, String>();
        // With no id the map stays empty. With an id of "42" it holds the single entry id=42
        // before Util.objectToJson serialises it.
        if (!TextUtils.isEmpty(curId)) {
            params.put("id", curId);
        }
        return Util.objectToJson(params);
    }

    private String getLabelString() {
        String labels = "";
        // A null label maps to "". Each enum value maps to its matching lowercase constant.
        if (curLabel == null) {
            return labels;
        }
        switch (curLabel) {
            case Stage:
                labels = STR_STAGE;
                break;
            case Space:
                labels = STR_SPACE;
                break;
            case Style:
                labels = STR_STYLE;
                break;
        }
        return labels;
    }

    @Override
    protected String getObjectId() {
        // TextUtils.isEmpty also covers null, so a missing id is reported as "".
        if (TextUtils.isEmpty(curId)) {
            return "";
        }
        return curId;
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning false tells the pull-to-refresh layout that a refresh may not start from this
        // handler.
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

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

    private class DecorationProcessListPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Number of remaining getItemPosition calls that should answer POSITION_NONE. It is reset
         * to the page count on each notifyDataSetChanged.
         */
        private int mChildCount = 0;

        public DecorationProcessListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }


        // Forces existing pages to be recreated after the data set changed
        @Override
        public int getItemPosition(Object object) {
            // For example, with 3 pages, the first three calls after a notify return POSITION_NONE
            // and later calls use the default answer.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentArrayList.get(position).getTitle();
        }
    }

    private void setIndexResult() {

    }

    @NonNull
    @Override
    public String getPageId() {
        // This screen reports a fixed page id whatever its label.
        return "page_article_topic";
    }
}
