/*
 * Shows two tabs for one user, the users they follow and their fans, each a
 * MyFollowedOrFansFragment page in a ViewPager linked to a TabLayout with custom tab views.
 * onCreate reads the user id and start tab from the intent and builds both fragments with
 * listeners that write each list's total count into its tab. It then wires the pager, the tabs and
 * the presenter in that order. A page-change listener keeps tabIndex on the visible page and moves
 * the fragments' page and tracking calls from the old page to the new one.
 */
package com.evvalio.jiagallery.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.mine.FanFollowCountResult;
import com.selsavex.android.data.entity.mine.UserListResult;
import com.selsavex.android.domain.mine.fansor.FansFollowsPresenter;
import com.selsavex.android.domain.mine.fansor.IFansFollowsPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;

import java.util.ArrayList;

/**
 * 个人关注页
 */
@NBSInstrumented
public class UserFollowedActivity extends BaseActivity implements IFansFollowsPresenter.IFansFollowsView {
    public NBSTraceUnit _nbs_trace;

    /**
     * Index 0 holds the followed list and index 1 the fans list; the adapter serves pages straight
     * from this list, so pager positions and tab positions match these indices.
     */
    private ArrayList<MyFollowedOrFansFragment> fragmentArrayList = new ArrayList<>();

    TabLayout tabLayout;
    ViewPager viewPager;
    CustomFragmentPagerAdapter pagerAdapter;
    /**
     * Position of the page whose fragment currently has tracking allowed; it comes from the
     * intent, defaults to 0, and changes only in onPageSelected.
     */
    private int tabIndex = 0;

    FansFollowsPresenter presenter;

    String userId;

    /**
     * With no tabIndex extra, onCreate falls back to 0, so this intent opens on the followed tab.
     */
    public static Intent getStartIntent(Context context, String userId) {
        Intent intent = new Intent(context, UserFollowedActivity.class);
        intent.putExtra("UserId", userId);
        return intent;
    }

    /**
     * tabIndex 0 opens the followed tab and 1 opens the fans tab, matching the order of
     * fragmentArrayList.
     */
    public static Intent getStartIntent(Context context, String userId, int tabIndex) {
        Intent intent = new Intent(context, UserFollowedActivity.class);
        intent.putExtra("UserId", userId);
        intent.putExtra("tabIndex", tabIndex);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The pages are built fresh below with their listeners, so saved fragments are not restored.
        super.onCreate(null);
        // The same id is handed to both fragments and to the presenter's count request.
        userId = getIntent().getStringExtra("UserId");
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        setContentView(R.layout.activity_my_followed);
        findViewById(R.id.ibtn_left).setOnClickListener(backClickListener);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The check skips a selection of the page that is already tracked. For example,
                // starting on 0 and swiping to 1 closes fragment 0 and forbids its tracking,
                // begins fragment 1 and allows its tracking, then sets tabIndex to 1.
                if (tabIndex != position) {
                    fragmentArrayList.get(tabIndex).pageClose();
                    fragmentArrayList.get(tabIndex).forbidTrack();
                    fragmentArrayList.get(position).pageBegin();
                    fragmentArrayList.get(position).allowTrack();
                    tabIndex = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
        // type 2: followed users
        MyFollowedOrFansFragment fragment = MyFollowedOrFansFragment.newInstance(userId, 2);
        // A null result is ignored, so the tab keeps its initial "0". Otherwise the total record
        // count replaces the count text in tab 0's custom view, which is installed later in
        // onCreate.
        fragment.setResponseListener(new MyFollowedOrFansFragment.ResponseListener() {
            @Override
            public void onResp(UserListResult result) {
                if (result == null) return;
                View customView = tabLayout.getTabAt(0).getCustomView();
                ((TextView) customView.findViewById(R.id.text2)).setText(result.getTotalRecords() + "");
            }
        });
        fragmentArrayList.add(fragment);
        // type 1: fans
        fragment = MyFollowedOrFansFragment.newInstance(userId, 1);
        fragment.setResponseListener(new MyFollowedOrFansFragment.ResponseListener() {
            @Override
            public void onResp(UserListResult result) {
                if (result == null) return;
                View customView = tabLayout.getTabAt(1).getCustomView();
                ((TextView) customView.findViewById(R.id.text2)).setText(result.getTotalRecords() + "");
            }
        });
        fragmentArrayList.add(fragment);
        // Only the starting page keeps tracking allowed; with tabIndex 1, fragment 0 is forbidden
        // here and fragment 1 is left allowed.
        for (int i = 0; i < fragmentArrayList.size(); i++) {
            if (i != tabIndex)
                fragmentArrayList.get(i).forbidTrack();
        }
        // A limit equal to the page count keeps both pages alive while the other is shown. Each
        // fragment then loads once and both tab counts can fill in without visiting the other tab.
        viewPager.setOffscreenPageLimit(fragmentArrayList.size());
        pagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from getPageTitle, so the custom views must be set
        // after it, or the rebuilt tabs would drop them.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setCustomView(pagerAdapter.getCustomView(0));
        tabLayout.getTabAt(1).setCustomView(pagerAdapter.getCustomView(1));

        // Selection styling is a bold title and count plus a visible indicator. getCustomView
        // styles tab 0 as selected, so starting on tab 1 relies on the selection change below to
        // move this styling.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView title = (TextView) view.findViewById(R.id.text1);
                TextView count = (TextView) view.findViewById(R.id.text2);
                View indicator = view.findViewById(R.id.indicator);
                title.getPaint().setFakeBoldText(true);
                count.getPaint().setFakeBoldText(true);
                indicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView title = (TextView) view.findViewById(R.id.text1);
                TextView count = (TextView) view.findViewById(R.id.text2);
                View indicator = view.findViewById(R.id.indicator);
                title.getPaint().setFakeBoldText(false);
                count.getPaint().setFakeBoldText(false);
                indicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // For tabIndex 0 this is already the current page, so neither the page-change nor the tab
        // listeners fire.
        viewPager.setCurrentItem(tabIndex);

        // The view must be attached before getFollowCount so the presenter has somewhere to
        // deliver its result.
        presenter = new FansFollowsPresenter();
        presenter.setView(this);
        presenter.getFollowCount(userId);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with the agent, then leaves handling to the default behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void setResponse(UserListResult result) {

    }

    @Override
    public void setFansFollowCount(FanFollowCountResult result) {
    }

    @Override
    public void setFollow(FollowResult result) {

    }

    @Override
    public String getJsonParams() {
        return null;
    }

    /**
     * The back button in the layout simply closes this screen.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            UserFollowedActivity.this.finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Pages come from the activity's shared fragment list rather than being created here.
     */
    private class CustomFragmentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Counts the getItemPosition calls still owed POSITION_NONE after a data change.
         */
        private int mChildCount = 0;

        public CustomFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            // Loading the page count makes the next that many getItemPosition calls answer
            // POSITION_NONE, so the pager rebuilds every page. With two pages, two calls return
            // NONE and a third falls through to the default answer.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null leaves no page state in the activity's saved bundle, in line with
            // onCreate passing null to super.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Returning the stored instances keeps the listeners and tracking flags set in
            // onCreate on the pages actually shown.
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        public View getCustomView(int position) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_custom, null);
            TextView title = (TextView) item.findViewById(R.id.text1);
            TextView count = (TextView) item.findViewById(R.id.text2);
            View divider = item.findViewById(R.id.indicator);
            // Positions other than 0 and 1 get the inflated layout unchanged.
            switch (position) {
                case 0:
                    title.setText("关注");
                    count.setText("0");
                    // Only tab 0 starts bold with its indicator shown, matching the default start
                    // page.
                    title.getPaint().setFakeBoldText(true);
                    count.getPaint().setFakeBoldText(true);
                    divider.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    title.setText("粉丝");
                    count.setText("0");
                    divider.setVisibility(View.INVISIBLE);
                    break;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles are what setupWithViewPager gives the tabs before the custom views
            // replace them; any other position gets an empty title.
            switch (position) {
                case 0:
                    return "关注";
                case 1:
                    return "粉丝";
            }
            return "";
        }
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override surrounds the super call with agent notices that mark when the
        // step begins and ends.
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

}
