/*
 * Shows search results for one keyword as five swipeable tabs, each a SearchResultFragment built
 * from the tab title, the keyword and its position. onCreate reads the keyword and the starting
 * tab from the arguments. onViewCreated builds the pager adapter, reuses any child fragments the
 * child FragmentManager already restored, and wires the ViewPager to the TabLayout with custom tab
 * views. Only the visible tab's fragment may report tracking: tabIndex holds that tab, and each
 * page change moves tracking from the old fragment to the new one. The lifecycle overrides also
 * send begin and end markers to the NBS tracing classes.
 */
package com.evvalio.jiagallery.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.track.ITrack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchResultTabFragment extends Fragment {

    public NBSTraceUnit _nbs_trace;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private Adapter adapter;

    private String keyword;

    /**
     * Also the only tab whose fragment has tracking allowed; onPageSelected updates it after
     * switching tracking over.
     */
    private int tabIndex = 0; // 当前tab的序号，默认第一个

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Without arguments, keyword stays null and tabIndex stays 0; a missing "tabIndex" entry
        // also yields 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("keyword");
            tabIndex = bundle.getInt("tabIndex", 0);
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.SearchResultTabFragment");
        View view = inflater.inflate(R.layout.fragment_search_tabs, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container,
                "com.evvalio.jiagallery.search.fragment.SearchResultTabFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        // The child FragmentManager is used because these pages are nested inside this fragment.
        adapter = new SearchResultTabFragment.Adapter(getChildFragmentManager());

        List<SearchResultTabFragment.TabInfo> tabInfoList = new ArrayList<>();
        tabInfoList.add(new SearchResultTabFragment.TabInfo("案例", keyword));
        tabInfoList.add(new SearchResultTabFragment.TabInfo("日记", keyword));
        tabInfoList.add(new SearchResultTabFragment.TabInfo("晒家", keyword));
        tabInfoList.add(new SearchResultTabFragment.TabInfo("设计师", keyword));
        tabInfoList.add(new SearchResultTabFragment.TabInfo("攻略", keyword));

        for (SearchResultTabFragment.TabInfo tabInfo : tabInfoList) {
            // indexOf finds the right position because each TabInfo is a distinct instance
            // compared by identity, so the five tabs get positions 0 to 4.
            int position = tabInfoList.indexOf(tabInfo);
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". After
            // a re-creation the child manager restores those fragments, and reusing them keeps the
            // adapter's list pointing at the instances that are actually attached instead of fresh
            // copies that would never be shown.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
            if (fragment == null) {
                fragment = SearchResultFragment.newInstance(tabInfo.title, tabInfo.keyword, position);
            }
            adapter.addFragment(fragment, tabInfo.title);
        }

        //设置埋点
        for (int index = 0; index < tabInfoList.size(); ++index) {
            // Every fragment except the starting one has tracking forbidden; with tabIndex 2, the
            // fragments at 0, 1, 3 and 4 are silenced.
            if (index == tabIndex) {
                continue;
            }
            try {
                ((ITrack) adapter.getItem(index)).forbidTrack();
            } catch (ClassCastException e) {
                // A fragment that is not an ITrack fails here during setup with a named message,
                // before onPageSelected would cast it.
                throw new ClassCastException(SearchResultFragment.class.getSimpleName()+ "must implement ITrack!");
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Worked example: moving from tab 0 to tab 3 closes and silences fragment 0, then
                // begins and allows fragment 3, and stores 3; selecting the current page again
                // changes nothing.
                if (tabIndex != position) {
                    ((ITrack) adapter.getItem(tabIndex)).pageClose();
                    ((ITrack) adapter.getItem(tabIndex)).forbidTrack();
                    ((ITrack) adapter.getItem(position)).pageBegin();
                    ((ITrack) adapter.getItem(position)).allowTrack();
                    tabIndex = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, titled by getPageTitle, so it must
        // follow setAdapter; setTabs must follow it because it restyles those tabs.
        tabLayout.setupWithViewPager(viewPager);

        // setTabs always styles tab 0 as selected; when tabIndex is not 0, the setCurrentItem call
        // at the end moves the selection and the tab listener below restyles both tabs.
        setTabs();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Relies on setTabs having given the tab a custom view containing text1 and
                // indicator; the selected tab gets bold text and a visible indicator, and an
                // unselected one the reverse.
                View tabView = tab.getCustomView();
                TextView title = (TextView) tabView.findViewById(R.id.text1);
                View view = tabView.findViewById(R.id.indicator);
                title.getPaint().setFakeBoldText(true);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                TextView title = (TextView) tabView.findViewById(R.id.text1);
                View view = tabView.findViewById(R.id.indicator);
                title.getPaint().setFakeBoldText(false);
                view.setVisibility(View.INVISIBLE);
            }

            // Reselecting a tab leaves its style as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // Runs last so both listeners are in place; onPageSelected then finds tabIndex equal to
        // the position and leaves tracking as set above.
        viewPager.setCurrentItem(tabIndex);
    }

    /**
     * Replaces each tab's default view with an inflated item_tab_custom1 layout that shows the
     * adapter's title. Tab 0 starts bold with its indicator shown; the others start plain with it
     * hidden.
     */
    private void setTabs() {
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_custom1, null);
                TextView title = (TextView) tabView.findViewById(R.id.text1);
                View view = tabView.findViewById(R.id.indicator);
                title.setText(adapter.getPageTitle(i));
                tab.setCustomView(tabView);

                if (i > 0) {
                    view.setVisibility(View.INVISIBLE);
                    title.getPaint().setFakeBoldText(false);
                } else {
                    title.getPaint().setFakeBoldText(true);
                    view.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    @Override
    public void onPause() {
        // Reports the pause, together with whether the fragment is still visible, before the
        // superclass handles it.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.SearchResultTabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.SearchResultTabFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(this.getClass().getName(), "com.evvalio.jiagallery.search.fragment.SearchResultTabFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.SearchResultTabFragment");
    }

    /**
     * Pager adapter backed by two parallel lists that addFragment keeps the same length. getItem
     * returns the stored instance instead of building one, and FragmentPagerAdapter asks for it
     * only when no fragment with the page's tag is attached.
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
            // A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException from the
            // list.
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

    /**
     * Title and keyword pair for one tab. Equality is by identity, which the indexOf lookup in
     * onViewCreated depends on.
     */
    static class TabInfo {
        public String title;
        public String keyword;

        public TabInfo(String title, String keyword) {
            this.title = title;
            this.keyword = keyword;
        }
    }
}
