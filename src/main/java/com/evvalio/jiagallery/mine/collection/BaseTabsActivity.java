/*
 * Hosts the collection fragments that a subclass supplies, as pages of a ViewPager with a
 * scrollable TabLayout and a back button. The activity records which page is current, and when the
 * page changes it closes the old fragment and stops its tracking, then opens the new one and
 * allows its tracking. Each fragment gets a LoadListener that retitles its tab when its load
 * completes. These listeners are cleared in onDestroy.
 */
package com.evvalio.jiagallery.mine.collection;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabsActivity extends BaseActivity {

    protected TabLayout tabLayout;

    protected ViewPager viewPager;

    /**
     * Shared by the pager adapter, the page listener and the load listeners; its order fixes the
     * tab and page order.
     */
    private ArrayList<CollectionBaseFragment> fragmentArrayList = new ArrayList<>(5);

    /**
     * Starts at 0 to match the pager's first page, and it is updated only in onPageSelected.
     */
    private int curIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collection);
        findViewById(R.id.ibtn_left).setOnClickListener(backClickListener);
        ((TextView) findViewById(R.id.tv_title)).setText(getHeadTitle());

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Fragments are added before the offscreen limit is set, so the limit equals the page
        // count and no page is dropped while the user swipes.
        addFragments(fragmentArrayList);
        viewPager.setOffscreenPageLimit(fragmentArrayList.size());

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position,this);
                // Reselecting the current page does nothing. Moving from page 0 to 2 closes 0,
                // stops its tracking, then opens 2 and allows its tracking.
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

        for(int i=0;i<fragmentArrayList.size();i++){
            // Tracking starts allowed only for the first page; every other fragment starts with it
            // turned off.
            if(curIndex != i){
                fragmentArrayList.get(i).forbidTrack();
            }
            fragmentArrayList.get(i).setLoadListener(new LoadListener(i));
        }

        viewPager.setAdapter(new CollectionFragmentPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // getDimension returns pixels as a float, and the value is cut to an int.
        int dense = (int) getResources().getDimension(R.dimen.padding_10);
        setIndicator(tabLayout, dense, dense);
    }

    protected abstract void addFragments(List<CollectionBaseFragment> fragments);

    protected abstract String getHeadTitle();

    public void freshAll() {
        for (CollectionBaseFragment fragment : fragmentArrayList) {
            if (fragment != null) {
                fragment.fresh();
            }
        }
    }

    private class LoadListener implements CollectionBaseFragment.OnLoadListener {

        private final int index;

        LoadListener(int index) {
            this.index = index;
        }

        @Override
        public void onLoading() {

        }

        @Override
        public void onLoadComplete() {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                // The tab at this listener's index is retitled from the fragment's current
                // getTitle(); a missing tab is skipped.
                tab.setText(fragmentArrayList.get(index).getTitle());
            }
        }
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Selecting a tab moves the pager, which in turn runs onPageSelected.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v,this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LoadListener is an inner class that holds the activity, so clearing it stops the
        // fragments from keeping a reference to it after destroy.
        if (fragmentArrayList != null && !fragmentArrayList.isEmpty()) {
            for (int i = 0; i < fragmentArrayList.size(); i++) {
                fragmentArrayList.get(i).setLoadListener(null);
            }
        }
    }

    private class CollectionFragmentPagerAdapter extends FragmentPagerAdapter {

        public CollectionFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instances kept in fragmentArrayList, so pages and tabs
            // share the list's order and titles.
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

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {

    }
}
