/*
 * Builds the home screen: a collapsing header with a banner carousel and three entry cards, above
 * a two-page tab pager (focus and recommended) wrapped in pull-to-refresh. onCreate hands this
 * fragment to a presenter as its view and starts three requests, and setHomeData fills the banner
 * and ends the refresh spinner. The app bar's vertical offset gates pull-to-refresh, so a pull can
 * only start while the header is fully expanded. Tracking calls (pageBegin, pageClose, allowTrack,
 * forbidTrack) are forwarded to the child page named by curPosition, and selecting a page moves
 * tracking from the old page to the new one.
 */
package com.evvalio.jiagallery.home.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsavex.android.data.JiaChannel;
import com.selsavex.android.data.entity.city.GeocodeResultBean;
import com.selsavex.android.data.entity.city.ProvinceCityResultBean;
import com.selsavex.android.data.entity.home.HomeDataResult;
import com.selsavex.android.data.entity.home.RecommendListResult;
import com.selsavex.android.data.entity.home.bean.BannerBean;
import com.selsavex.android.domain.home.homepage.INewHomePresenter;
import com.selsavex.android.domain.home.homepage.NewHomePresenter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.track.ITrack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.DesignCaseIndexActivity;
import com.evvalio.jiagallery.home.fragment.home.adapter.BannerAdapter;
import com.evvalio.jiagallery.home.fragment.home.events.LoginFreshEvent;
import com.evvalio.jiagallery.inspiration.InspirationIndexActivity;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.showhome.ShowHomeIndexActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.CycleCirclePageIndicator;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.NoScrollViewPager;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class NewHomeFragment extends BaseFragment implements PtrHandler, INewHomePresenter.INewHomeView
{
    private BaseViewHolder mViewHolder;
    private INewHomePresenter presenter;

    public NBSTraceUnit _nbs_trace;

    /**
     * Written only by the app bar listener in initView and read by checkCanDoRefresh; stays false
     * until the app bar reports its first offset.
     */
    boolean canRefresh = false;

    private JiaProgressBar progressBar;
    private PullToRefreshLayout refreshLayout;

    private CardView bannerCardView;
    private AutoScrollViewPager banner;
    private CycleCirclePageIndicator indicator;

    private BannerAdapter bannerAdapter;
    private NoScrollViewPager viewPager;
    private SlidingTabLayout mTabLayout;
    private Adapter adapter;
    AppBarLayout appBarLayout;

    public static NewHomeFragment newInstance() {
        NewHomeFragment fragment = new NewHomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach this fragment for its
        // whole lifetime, including while its view is destroyed and not yet recreated.
        EventBus.getDefault().register(this);
        // The presenter gets this fragment as its view, so results are expected back through the
        // INewHomeView methods below. The requests start before any view exists.
        presenter = new NewHomePresenter();
        presenter.setView(this);
        presenter.getProvinceCityList();
        presenter.getHomeData();
        presenter.getGeocode();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.evvalio.jiagallery.home.fragment.home.NewHomeFragment");
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        // initView looks up every child view through this holder, so it has to be created before
        // initView runs.
        mViewHolder = new BaseViewHolder(view);
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),container,"com.evvalio.jiagallery.home.fragment.home.NewHomeFragment");
        return view;
    }
    private void initView() {

        mViewHolder.setVisible(R.id.home_tab_progress, false);
        refreshLayout = (PullToRefreshLayout) mViewHolder.getView(R.id.refresh_layout);
        // Horizontal swipes on the banner or the tab pager must not start a pull-down refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
        appBarLayout = (AppBarLayout) mViewHolder.getView(R.id.appbar);
        // Attaches whatever listener setOffsetChangedListener stored before the view was built; a
        // later call to that method attaches its own wrapper directly.
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        viewPager = (NoScrollViewPager) mViewHolder.getView(R.id.viewpager);
        viewPager.setScanScroll(true);
        bannerCardView = (CardView) mViewHolder.getView(R.id.banner_cardview);
        // Stays hidden until setBanners receives a non-empty list.
        bannerCardView.setVisibility(View.GONE);

        mTabLayout = (SlidingTabLayout) mViewHolder.getView(R.id.tabs);
        mTabLayout.setClickable(false);/*不允许点击*/
        /* 设置viewpager */
        if (viewPager != null) {
            setupViewPager(viewPager);
            mTabLayout.setViewPager(viewPager);
            // curPosition starts at 1, so the recommended tab is the one shown and styled first.
            mTabLayout.setCurrentTab(curPosition);
            mTabLayout.onPageSelected(curPosition);
            for (int i = 0, size = mTabLayout.getTabCount(); i < size; i++) {
                final int pos = i;
                // Each title gets its own handler that collapses the app bar before switching, so
                // the chosen page opens with the header scrolled away; pos is a final copy of i
                // because the anonymous class captures it.
                mTabLayout.getTitleView(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        appBarLayout.setExpanded(false);
                        mTabLayout.setCurrentTab(pos);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        banner= (AutoScrollViewPager) mViewHolder.getView(R.id.banner);
        // The banner advances every 3000 ms and pauses while touched; the duration factor of 4
        // stretches each slide animation.
        banner.setInterval(3000);
        banner.setStopScrollWhenTouch(true);
        banner.setScrollDurationFactor(4);
        RelativeLayout parent= (RelativeLayout) banner.getParent();
        ViewGroup.LayoutParams parmas= banner.getLayoutParams();
        // Full screen width, height width / 4.2: a 1080 px wide screen gives 1080 / 4.2 = 257.14,
        // truncated to 257 px. The parent RelativeLayout gets the same height so it wraps the
        // banner exactly.
        parmas.width = getResources().getDisplayMetrics().widthPixels;
        parmas.height = (int) (getResources().getDisplayMetrics().widthPixels /4.2F);
        parent.getLayoutParams().height= parmas.height;
        banner.setLayoutParams(parmas);
        // Starts with null data; setBanners supplies the list once home data arrives.
        bannerAdapter =new BannerAdapter(getActivity(),null);
        banner.setAdapter(bannerAdapter);
        indicator= (CycleCirclePageIndicator) mViewHolder.getView(R.id.banner_indicator);
        indicator.setViewPager(banner);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the header is fully expanded and negative as it collapses,
                // so refresh is only allowed at the very top.
                canRefresh = verticalOffset >= 0;
            }
        });

        mViewHolder.setOnClickListener(R.id.case_card, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Each card logs its own button event first, then opens its section's activity.
                track.trackButton("index_design_case_click");
                Intent intent = new Intent(getContext(), DesignCaseIndexActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mViewHolder.setOnClickListener(R.id.showhome_card, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                track.trackButton("index_show_home_click");
                Intent intent = new Intent(getContext(), ShowHomeIndexActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mViewHolder.setOnClickListener(R.id.inspiration_card, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                track.trackButton("index_inspiration_click");
                Intent intent = new Intent(getContext(), InspirationIndexActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Index of the page that currently receives tracking calls. It starts at 1 to match
     * setCurrentItem(1) and changes only in onPageSelected.
     */
    private int curPosition = 1;
    /*适配导航页*/
    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment fixes the indices: 0 is MyFocusFragment, 1 is HomeFragment.
        // onRefreshBegin and refreshHomeFragment cast getItem results by these indices.
        adapter = new Adapter(getChildFragmentManager());
        adapter.addFragment(MyFocusFragment.newInstance(), "关注");
        adapter.addFragment(HomeFragment.newInstance(), "推荐");
        // Page 0 is not the first page shown, so its tracking is switched off before the pager is
        // attached; page 1 keeps its tracking on.
        try {
            ((ITrack) adapter.getItem(0)).forbidTrack();
        } catch (ClassCastException e) {
            new ClassCastException("this fragment must implement ITrack!");
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Titles are restyled on every selection. Tracking moves only when the index
                // really changes: the old page is closed and forbidden before the new page begins
                // and is allowed, so the old page's events end before the new page's start.
                setUpIndicationSize(mTabLayout, position);
                if (curPosition != position) {
                    ((ITrack) adapter.getItem(curPosition)).pageClose();
                    ((ITrack) adapter.getItem(curPosition)).forbidTrack();

                    ((ITrack) adapter.getItem(position)).pageBegin();
                    ((ITrack) adapter.getItem(position)).allowTrack();
                    curPosition = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Matches the initial curPosition of 1, so the page shown and the page tracked agree from
        // the start.
        viewPager.setCurrentItem(1);
        // Title styling for index 1 is applied again 1000 ms later through the tab layout's
        // message queue, after the pager and tabs have been wired.
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUpIndicationSize(mTabLayout,1);
                mTabLayout.postInvalidate();
            }
        },1000);
    }


    /**
     * Each tracking override calls super first and then forwards to the child at curPosition. Any
     * exception, for example when adapter is still null because the view was never created, or
     * when the child is not an ITrack, is caught and printed so tracking can't crash the host.
     */
    @Override
    public void pageBegin() {
        super.pageBegin();
        try {
            ((ITrack) adapter.getItem(curPosition)).pageBegin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void pageClose() {
        super.pageClose();
        try {
            ((ITrack) adapter.getItem(curPosition)).pageClose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void forbidTrack() {
        super.forbidTrack();
        try {
            ((ITrack) adapter.getItem(curPosition)).forbidTrack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void allowTrack() {
        super.allowTrack();
        try {
            ((ITrack) adapter.getItem(curPosition)).allowTrack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected String getPageId() {
        return "tab_faxian";
    }


    /**
     * The parameter type is Object, so every event posted on the default bus is delivered here;
     * only LoginFreshEvent instances are cast.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof LoginFreshEvent) {
            LoginFreshEvent loginFreshEvent = (LoginFreshEvent) event;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frameLayout, View content, View header) {
        // Both checks must pass: the header is fully expanded (canRefresh), and PtrDefaultHandler
        // finds the content at its top.
        if (canRefresh) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frameLayout, content, header);
        }
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull reloads the home data for the banner and also refreshes the visible page, chosen
        // by index: 0 is MyFocusFragment, 1 is HomeFragment. The spinner stops when setHomeData or
        // setHomeDataFailure calls refreshComplete.
        presenter.getHomeData();

        int currentTab = viewPager.getCurrentItem();
        Fragment fragment = adapter.getItem(currentTab);
        if(currentTab == 0){
            ((MyFocusFragment) fragment).refresh();
        }else if(currentTab ==1){
            ((HomeFragment) fragment).refresh();
        }else if(currentTab ==0){
            ((HomeLabelFragment) fragment).refresh();
        }
    }

    /**
     * The selected title gets the base size plus 0.1 px and fake bold, and the others go back to
     * the base size without bold. With a 42 px base, the selected title becomes 42.1 px.
     */
    private void setUpIndicationSize(SlidingTabLayout tabLayout, int position) {
        for (int i = 0, size = tabLayout.getTabCount(); i < size; i++) {
            TextView textView = tabLayout.getTitleView(i);
            if (position == i) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tabLayout.getTextsize() + 0.1));
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.getPaint().setFakeBoldText(false);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabLayout.getTextsize());
            }
        }
        tabLayout.postInvalidate();
    }


    @Override
    public String getAppVersion() {
        return Util.getVersionName(getActivity());
    }

    @Override
    public String getChannel() {
        return JiaChannel.getChannelName();
    }

    @Override
    public void setHomeData(HomeDataResult result, boolean isForce) {
        // Results can arrive after the fragment is detached; in that case they are dropped.
        if (isAdded() == false) return;
        if (result != null) {
            // A null result still shows the layout and ends the refresh, but leaves the progress
            // bar and the banner as they were.
            hideProgress();
        }
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (result != null) {
            mViewHolder.setGone(R.id.iv_reward_tip, result.showAwardLabel);
        }

        // Runs for null and non-null results alike, so every pull-to-refresh ends here.
        refreshLayout.refreshComplete();
        if (result != null) {
            setBanners(result.bannerList);
        }

    }

    /**
     * A null or empty list hides the card. One banner shows the card with no indicator and
     * auto-scroll stopped. Two or more show the indicator and start auto-scroll. The offscreen
     * limit equals the count, so with 3 banners all 3 pages stay created while scrolling every 3
     * s.
     */
    private void setBanners(List<BannerBean> bannerBeans) {
        if (bannerBeans != null && bannerBeans.size() > 0) {
            bannerCardView.setVisibility(View.VISIBLE);
            banner.setOffscreenPageLimit(bannerBeans.size());
            bannerAdapter.setBanners(bannerBeans);
            if (bannerBeans.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
                banner.startAutoScroll();
            } else {
                indicator.setVisibility(View.GONE);
                banner.stopAutoScroll();
            }
        } else {
            bannerCardView.setVisibility(View.GONE);
        }
        banner.setCurrentItem(1);
        indicator.postInvalidate();
    }

    @Override
    public void setHomeDataFailure() {
        refreshLayout.refreshComplete();
    }

    @Override
    public String getHomeParamJson() {
        // The fixed fields (platform, version, channel, device id, host IP) are always sent.
        // user_id is added only when getUserId_2 is non-empty, and city only when an activity is
        // attached and the user has chosen a city.
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", "android");
        params.put("app_version", getAppVersion());
        params.put("channel_code", getChannel());
        params.put("device_id", Util.getDeviceId(getActivity()));
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            params.put("user_id", MainApplication.getInstance().getUserId_2());
        }
        params.put("user_ip", Util.getHostIp());

        if (getActivity() != null) {
            JiaLocationManager locationManager = JiaLocationManager.getInstance();
            String userSelectCity = locationManager.getUserSelectCity(getActivity());
            if (!TextUtils.isEmpty(userSelectCity)) {
                params.put("city", userSelectCity);
            }
        }
        return Util.objectToJson(params);
    }

    /**
     * Last offset recorded by the wrapper from setOffsetChangedListener; stays 0 until that
     * wrapper is installed and fires.
     */
    private int verticalOffset;
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    /**
     * Wraps the caller's listener so the fragment records the offset before passing it on; a null
     * argument still gets the offset recorded. If the app bar already exists the wrapper is
     * attached now, otherwise initView attaches it. Each call after view creation attaches another
     * wrapper.
     */
    public void setOffsetChangedListener(final AppBarLayout.OnOffsetChangedListener offsetChangedListener) {
        this.offsetChangedListener = new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                NewHomeFragment.this.verticalOffset = verticalOffset;
                if(offsetChangedListener != null) {
                    offsetChangedListener.onOffsetChanged(appBarLayout, NewHomeFragment.this.verticalOffset);
                }
            }
        };
        if(appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this.offsetChangedListener);
        }
    }

    /**
     * The collapse check compares the absolute offset with the total scroll range: an offset of
     * -300 with a range of 300 counts as collapsed. Both branches expand the app bar and then act
     * on the page: on index 1 HomeFragment refreshes and re-requests, and on index 0
     * MyFocusFragment only re-requests.
     */
    public void refreshHomeFragment(){
        int currentTab = viewPager.getCurrentItem();
        Fragment fragment = adapter.getItem(currentTab);
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            appBarLayout.setExpanded(true);
            if (currentTab == 1) {
                ((HomeFragment) fragment).refresh();
                ((HomeFragment) fragment).requestAccordingCondition();
            } else {
                ((MyFocusFragment) fragment).requestAccordingCondition();
            }
        } else {
            appBarLayout.setExpanded(true);
            if (currentTab == 1) {
                ((HomeFragment) fragment).refresh();
                ((HomeFragment) fragment).requestAccordingCondition();
            } else {
                ((MyFocusFragment) fragment).requestAccordingCondition();
            }
        }
    }


    @Override
    public String getCommendListJson() {
        return null;
    }

    @Override
    public void setRecommendListResult(RecommendListResult result) {

    }

    @Override
    public void saveGeocode(GeocodeResultBean result) {
    }

    @Override
    public String getGeocodeJson() {
        return null;
    }

    @Override
    public void saveProvinceCityList(ProvinceCityResultBean result) {

    }

    @Override
    public void setBibleData() {
    }



    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.evvalio.jiagallery.home.fragment.home.NewHomeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.evvalio.jiagallery.home.fragment.home.NewHomeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.evvalio.jiagallery.home.fragment.home.NewHomeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.evvalio.jiagallery.home.fragment.home.NewHomeFragment");
    }

    /* viewpager 适配器 */
    static class Adapter extends FragmentPagerAdapter {

        /**
         * Two parallel lists kept in step by addFragment, so index i of each describes page i.
         * Fragments are created up front and held here, so getItem returns the same stored
         * instance for a given index.
         */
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
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

}
