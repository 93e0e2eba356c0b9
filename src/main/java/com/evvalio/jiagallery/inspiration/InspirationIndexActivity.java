/*
 * Shows a tabbed pager of space labels for finding inspiration. onCreate wires the header buttons
 * and asks SpaceLabelInteractor for the label list, and onApiSuccess hands the returned records to
 * setupViewPager, which builds one SpaceLabelFragment per label. The field pos is the shared
 * selected index: it comes from the launching intent, is changed by the page-change listener and
 * by the popup picker, and decides which fragment may track. On each page change, tracking moves
 * from the old fragment to the new one, and setUpIndicationSize enlarges and bolds the selected
 * tab title. If the label request fails, nothing is built and the pager stays empty.
 */
package com.evvalio.jiagallery.inspiration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsavex.android.data.api.home.designCase.SpaceLabelInteractor;
import com.selsavex.android.data.entity.Label;
import com.selsavex.android.data.entity.designcase.SpaceLabelListResult;
import com.selsavex.android.track.ITrack;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.SpaceLabelFragment;
import com.evvalio.jiagallery.inspiration.album.DailyRecmdActivity;
import com.evvalio.jiagallery.styletest.StyleTestActivity;
import com.evvalio.jiagallery.utils.DateUtil;
import com.evvalio.jiagallery.utils.PopWindowUtil;
import com.evvalio.jiagallery.widget.NoScrollViewPager;
import com.evvalio.jiagallery.widget.popupwindow.SpaceLabelPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 灵感家首页
 */
@NBSInstrumented
public class InspirationIndexActivity extends BaseActivity implements SpaceLabelInteractor.OnSpaceLableApiListener {

    public NBSTraceUnit _nbs_trace;
    NoScrollViewPager viewPager;
    /**
     * Index of the selected tab. It is read from the "pos" extra, then updated by page selection
     * and by the popup picker. Fragments whose index differs from it are built with tracking
     * forbidden.
     */
    int pos = 0;
    private SlidingTabLayout tabLayout;
    View mRedPoint;

    private SpaceLabelInteractor mInfoInteractor;
    /**
     * Labels from the last successful request. It is null until onApiSuccess runs, and it is
     * passed to the popup picker.
     */
    private List<Label> labelList;

    /**
     * selectedPos is stored under "pos" and becomes the initially selected tab once the labels
     * load.
     */
    public static Intent getStartIntent(Context context, int selectedPos) {
        Intent intent = new Intent(context, InspirationIndexActivity.class);
        intent.putExtra("pos", selectedPos);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspiration_index);
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("找灵感");
        // The default of 0 selects the first tab when the caller gives no position.
        pos = getIntent().getIntExtra("pos", 0);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setScanScroll(true);
        if (viewPager != null) {
            tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        }
        findViewById(R.id.lay_gotest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                track.trackButton("inspiration_list_bottom_click");
                goStyleTest(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The label request completes later through onApiSuccess or onApiFailed. The adapter and
        // tabs are only set up in onApiSuccess, so until then the pager has no pages.
        mInfoInteractor = new SpaceLabelInteractor();
        mInfoInteractor.setApiListener(this);
        mInfoInteractor.getSpaceLableList();
        findViewById(R.id.more_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The picker gets the current labels and pos. Choosing an item assigns pos before
                // moving the pager, so the page-change listener then sees pos equal to the new
                // position and skips its tracking branch.
                PopWindowUtil.showSpaceLableWindow(InspirationIndexActivity.this, findViewById(R.id.anchor), labelList, pos, new SpaceLabelPopupWindow.onItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        pos = position;
                        viewPager.setCurrentItem(pos);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        final TextView dateTextView = (TextView) findViewById(R.id.date_tv);
        // Shows today's date on the daily-recommendation entry. Tapping the date's parent
        // container opens DailyRecmdActivity.
        dateTextView.setText(DateUtil.currentDay());
        mRedPoint = findViewById(R.id.red_point);
        ((View) dateTextView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                track.trackButton("inspiration_daily_click");
                startActivity(DailyRecmdActivity.getStartIntent(getContext()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Called once the label list arrives. Fragments are created in list order, with setIndex set
     * to their position. Every fragment except the one at pos starts with tracking forbidden, so
     * only the initially selected page tracks.
     */
    private void setupViewPager(List<Label> labels) {
        labelList = labels;
        Adapter adapter = new Adapter(getSupportFragmentManager());
        if (labels != null) {
            for (Label label : labels) {
                // indexOf finds the first element equal to label, so this matches the loop
                // position only when no two labels are equal.
                int position = labels.indexOf(label);
                // Category and label ids are turned into strings by concatenation; the second
                // argument is always "0".
                SpaceLabelFragment fragment = SpaceLabelFragment.newInstance(label.getLabelName(), "0", label.getCategoryId() + "", "" + label.getLabelId());
                fragment.setIndex(position);
                if (pos != position) {
                    fragment.forbidTrack();
                }
                adapter.addFragment(fragment, label.getLabelName());
            }
        }
        // Keeps up to five pages on each side of the current one alive, so nearby fragments are
        // not destroyed while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        // Tab titles come from the adapter's getPageTitle, so the tab strip can only be filled
        // after the adapter is set.
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Example: moving from tab 0 to tab 2 closes and mutes fragment 0, then begins and
                // unmutes fragment 2, and pos becomes 2. Equal positions are skipped, so
                // re-selecting the current page changes nothing.
                if (pos != position) {
                    setUpIndicationSize(tabLayout, position);
                    //阻断track
                    ((ITrack) adapter.getItem(pos)).pageClose();
                    ((ITrack) adapter.getItem(pos)).forbidTrack();
                    ((ITrack) adapter.getItem(position)).pageBegin();
                    ((ITrack) adapter.getItem(position)).allowTrack();
                    pos = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
        // Applies the starting pos to the tab strip after the listener is attached.
        tabLayout.onPageSelected(pos);
        tabLayout.setCurrentTab(pos);
        // Sizing runs 1000 ms later on the tab layout's message queue and uses whatever pos holds
        // then. If the page changed within that second, the newer selection is the one emphasised.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUpIndicationSize(tabLayout, pos);
            }
        }, 1000);
    }

    /**
     * Holds a fixed list of fragments with parallel titles. addFragment appends to both lists
     * together, which keeps a title's index equal to its fragment's index.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

    /**
     * Gives the selected title the base text size plus 0.1 px with fake bold, and resets every
     * other title to the base size without bold. Example: a base of 42 px gives 42.1 px for the
     * selected tab.
     */
    private void setUpIndicationSize(SlidingTabLayout tabLayout, int selectedPosition) {
        int len = tabLayout.getTabCount();
        for (int i = 0; i < len; i++) {
            TextView view = tabLayout.getTitleView(i);
            if (selectedPosition == i) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tabLayout.getTextsize() + 0.1));
                view.getPaint().setFakeBoldText(true);
            } else {
                view.getPaint().setFakeBoldText(false);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabLayout.getTextsize());
            }
        }
        tabLayout.postInvalidate();
    }

    @Override
    public void onApiSuccess(Object o) {
        // Results of any other type are ignored, which leaves the pager unbuilt.
        if (o instanceof SpaceLabelListResult) {
            setupViewPager(((SpaceLabelListResult) o).getRecords());
        }
    }

    @Override
    public void onApiFailed() {
        //do nothing
    }

    /**
     * Takes a View so it can also serve as a click handler; the view itself is not read.
     */
    public void goStyleTest(View view) {
        this.startActivity(StyleTestActivity.getStartIntent(getContext()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override below only wraps the superclass call with instrumentation begin and
     * end hooks. Keep the super call between them.
     */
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
