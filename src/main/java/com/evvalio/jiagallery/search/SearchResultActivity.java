/*
 * Shows search results for one keyword as five swipeable tabs, each a SearchResultFragment built
 * up front for the same keyword. A caller builds the launch Intent with getStartIntent, and
 * onCreate reads the keyword and starting tab from it. onCreate then fills a FragmentPagerAdapter,
 * links the TabLayout to the ViewPager, gives every tab a custom view with a title and indicator,
 * and jumps to the requested tab. The tab listener moves the bold title and the indicator as the
 * selection changes.
 */
package com.evvalio.jiagallery.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.search.fragment.SearchResultFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchResultActivity
 * 搜索结果界面
 */
@NBSInstrumented
public class SearchResultActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private ViewPager viewPager;
    private TabLayout                       tabLayout;
    /**
     * The tab to open first; it stays 0 when the Intent has no tabIndex extra.
     */
    private int                             tabIndex = 0;
    private Adapter adapter;

    /**
     * The extra names used here must match the ones onCreate reads.
     */
    public static Intent getStartIntent(Context context, String keyword, int tabIndex) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("tabIndex", tabIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        String keyword = getIntent().getStringExtra("keyword");
        tabIndex = getIntent().getIntExtra("tabIndex", 0);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        TextView textView = (TextView) findViewById(R.id.text_view1);
        textView.setText(keyword);

        // Sets RESULT_OK before going back, so the caller can tell a tap on the keyword from the
        // back button, which leaves the result unset.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setResult(RESULT_OK);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        adapter = new Adapter(getSupportFragmentManager());
        List<TabInfo> list = new ArrayList<>();
        // This order fixes the index each fragment receives and what a caller's tabIndex selects:
        // 0 is the first title and 4 is the last.
        list.add(new TabInfo("案例", keyword));
        list.add(new TabInfo("日记", keyword));
        list.add(new TabInfo("晒家", keyword));
        list.add(new TabInfo("设计师", keyword));
        list.add(new TabInfo("攻略", keyword));

        for (TabInfo aList : list) {
            // indexOf finds each TabInfo by identity because TabInfo does not override equals, so
            // the fragments get 0 to 4 in list order.
            adapter.addFragment(SearchResultFragment.newInstance(aList.title,
                    aList.keyword,
                    list.indexOf(aList)),
                    aList.title);
        }
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so setTabs must run after it. The
        // listener is added after setTabs because onTabSelected expects every tab to have a custom
        // view.
        tabLayout.setupWithViewPager(viewPager);
        setTabs();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view comes from setTabs; this listener does not check it for null.
                View customView = tab.getCustomView();
                TextView textView = (TextView) customView.findViewById(R.id.text1);
                View indicator = customView.findViewById(R.id.indicator);
                textView.getPaint().setFakeBoldText(true);
                indicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView textView = (TextView) customView.findViewById(R.id.text1);
                View indicator = customView.findViewById(R.id.indicator);
                textView.getPaint().setFakeBoldText(false);
                indicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Do nothing
            }
        });
        // Selecting the page last fires the listener added above. For example, tabIndex 3 unbolds
        // tab 0 and bolds tab 3; with 0 nothing changes.
        viewPager.setCurrentItem(tabIndex);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setTabs() {
        // Styles tab 0 as selected and every other tab as unselected, matching the pager's
        // starting page before setCurrentItem runs.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_tab_custom1, null);
                TextView textView = (TextView) view.findViewById(R.id.text1);
                View indicator = view.findViewById(R.id.indicator);
                textView.setText(adapter.getPageTitle(i));
                tab.setCustomView(view);
                if (i > 0) {
                    indicator.setVisibility(View.INVISIBLE);
                    textView.getPaint().setFakeBoldText(false);
                } else {
                    textView.getPaint().setFakeBoldText(true);
                    indicator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "SearchResultActivity";
    }

    /**
     * Pairs a tab title with the search keyword while the tab list is built.
     */
    static class TabInfo {
        public TabInfo(String title, String keyword) {
            this.title = title;
            this.keyword = keyword;
        }

        public String title;
        public String keyword;
    }

    /**
     * These key and lifecycle overrides only wrap the superclass call with the instrumentation
     * agent's hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Holds pre-built fragments and titles in two lists that addFragment keeps in step. getItem
     * returns the stored instance rather than creating one, so position i maps to the i-th
     * fragment added.
     */
    static class Adapter extends FragmentPagerAdapter {

        private final List<Fragment>   mFragments              = new ArrayList<>();
        private final List<String>     mFragmentTitles         = new ArrayList<>();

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
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
