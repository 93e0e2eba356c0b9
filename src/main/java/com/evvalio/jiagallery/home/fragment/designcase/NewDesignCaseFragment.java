/*
 * Shows a design-case screen: a horizontally snapping strip of top recommendations, a tab strip
 * over a pager of four content-list fragments, pull-to-refresh, and a style-test image that slides
 * mostly off the right edge while content scrolls and slides back once scrolling stops. On view
 * creation it first shows top recommendations cached in the local database, then asks the
 * presenter for filter data and fresh recommendations. The presenter answers through the
 * view-interface methods, and each fresh result is written back to the cache on a background
 * thread. EventBus events, received between onCreate and onDestroy, trigger refreshes, the filter
 * popup and filter-data updates. Pull-to-refresh is allowed only while the app bar is fully
 * expanded.
 */
package com.evvalio.jiagallery.home.fragment.designcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.database.HomeDBUtil;
import com.selsavex.android.data.entity.home.AnliListResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.home.ListReCommendResult;
import com.selsavex.android.data.entity.home.TopReCommendBean;
import com.selsavex.android.data.entity.home.TopReCommendResult;
import com.selsavex.android.data.entity.showhome.DesignCaseBannerResult;
import com.selsavex.android.domain.home.designcase.DesignCasePresenter;
import com.selsavex.android.domain.home.designcase.IDesignCasePresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.LinearItemDecoration;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.LableDetailActivity;
import com.evvalio.jiagallery.home.events.EventCaseDetailTagClick;
import com.evvalio.jiagallery.home.events.EventClickDesignSelect;
import com.evvalio.jiagallery.home.events.EventDesignCaseRefresh;
import com.evvalio.jiagallery.home.events.EventDesignFilterChoose;
import com.evvalio.jiagallery.home.events.EventProgressHide;
import com.evvalio.jiagallery.home.events.EventSetCloneData;
import com.evvalio.jiagallery.home.fragment.mine.events.CityChangedEvent;
import com.evvalio.jiagallery.styletest.StyleTestActivity;
import com.evvalio.jiagallery.utils.PopWindowUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.NoScrollViewPager;
import com.evvalio.jiagallery.widget.SlideTabView;
import com.evvalio.jiagallery.widget.recycler.MyRecyclerView;
import com.evvalio.jiagallery.widget.recycler.StartSnapHelper;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class NewDesignCaseFragment extends BaseFragment implements IDesignCasePresenter.DesignCaseView, PtrHandler, View.OnClickListener, DesignCaseContentListFragment.OnRecyclerScrollStateChangedListener {
    /**
     * Key under which top-recommendation JSON is both written by cacheTopReCommend and read back
     * by getCacheData.
     */
    public static final int TOPCOMMEND_CACHE_ID = 1;
    public NBSTraceUnit _nbs_trace;
    private DesignCasePresenter presenter;
    private PullToRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private SlideTabView tabLayout;
    private NoScrollViewPager viewPager;
    private View shadow;
    AppBarLayout appBarLayout ;
    NestedScrollView mScrollView;
    private BaseQuickAdapter<TopReCommendBean, BaseViewHolder> mTopReCommendAdapter;
    private ListReCommendResult mResult;
    /**
     * Starts false and becomes true only when the app bar reports an offset of 0 or more (fully
     * expanded). checkCanDoRefresh refuses any pull while it is false.
     */
    boolean canRefresh = false;
    /**
     * Filled either by the presenter's setFilterResult or by an EventSetCloneData event, and
     * handed to the filter popup. It is null until one of them arrives.
     */
    private FilterResult mFilterResult;
    private ImageView styleTestImg;
    private DesignCaseFragmentPagerAdapter pagerAdapter;
    /**
     * Last scrollY seen by the scroll listener, used to tell real movement from a callback at an
     * unchanged position.
     */
    int mOldY;
    Handler mHandler = new Handler();
    /**
     * Index of the page whose fragment is currently allowed to track. The page listener moves it,
     * and setIndexResult uses it to mute every other page.
     */
    private int curPoi = 0;
    /**
     * Backing list that the pager adapter reads on every call, so replacing its contents changes
     * the pages once the adapter is notified.
     */
    private ArrayList<DesignCaseContentListFragment> fragmentArrayList = new ArrayList<>();
    public static NewDesignCaseFragment newInstance() {
        return new NewDesignCaseFragment();
    }

    /**
     * The view is passed through unchanged to the filter popup; if this is never called, the popup
     * receives null.
     */
    public void setShadowView(View view) {
        shadow = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registration must happen before any event is posted for onEvent to see it; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        presenter = new DesignCasePresenter();
        presenter.setView(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.NewDesignCaseFragment");
        View view = inflater.inflate(R.layout.fragment_designcaselist, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.home.fragment.designcase.NewDesignCaseFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        mScrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);

        recyclerView = (MyRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.white, R.dimen.padding_10, 0));
        mTopReCommendAdapter = getTopReCommendAdapter();
        recyclerView.setAdapter(mTopReCommendAdapter);
        StartSnapHelper helper = new StartSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        tabLayout = (SlideTabView) view.findViewById(R.id.tabs);

        viewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        styleTestImg = (ImageView) view.findViewById(R.id.image);
        styleTestImg.setOnClickListener(this);
        // Single placeholder page with a null label, so the pager has something until
        // setIndexResult swaps in the real tabs a few lines later.
        fragmentArrayList.add(DesignCaseContentListFragment.newInstance(null));
        viewPager.setOffscreenPageLimit(fragmentArrayList.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Re-selecting the current page does nothing. Otherwise the old page is closed and
                // muted before the new one begins and is allowed to track, so only one page tracks
                // at a time.
                if (position != curPoi) {
                    fragmentArrayList.get(curPoi).pageClose();
                    fragmentArrayList.get(curPoi).forbidTrack();
                    fragmentArrayList.get(position).pageBegin();
                    fragmentArrayList.get(position).allowTrack();
                    curPoi = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
        // Uses the child fragment manager, so the pages live and die with this fragment.
        pagerAdapter = new DesignCaseFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        initListener();
        // Cached data is shown with from=true, so setTopReCommendResult does not write the same
        // data back to the database.
        TopReCommendResult cacheData = getCacheData(TOPCOMMEND_CACHE_ID, TopReCommendResult.class);
        if (cacheData != null) {
            setTopReCommendResult(cacheData, true);
        }
        presenter.getFilterData();
        presenter.getTopReCommend();
        // Needs tabLayout, viewPager and pagerAdapter, so it must run after they are set up above.
        setIndexResult();

        // Delayed one second so the image has been laid out and getX/getWidth return real values.
        // Until then both animators are null and AnimBegin/AnimInit return at once. Example:
        // device width 1080, startX 900, width 150 gives mOfferx = 1080 - 900 - 50 = 130 and endX
        // = 1030, leaving the last 50 px (a third of the image) on screen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int devicewidth = Util.getDeviceWidth(MainApplication.getInstance());  //手机宽度
                startX = (int) styleTestImg.getX();
                int width = styleTestImg.getWidth();
                mOfferx = devicewidth - startX - 1 * width / 3;
                endX = startX + mOfferx;
                mAnimator2Right = ObjectAnimator.ofFloat(styleTestImg, "translationX", 0, mOfferx);
                mAnimator2Left = ObjectAnimator.ofFloat(styleTestImg, "translationX", mOfferx, 0);
            }
        }, 1000);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the bar is fully expanded and negative while it is
                // collapsing.
                canRefresh = i >= 0;

            }
        });
    }

    /**
     * Builds four fixed tabs. Each label's index sets its tab position, and its id and source
     * string go to the content fragment created from it. The ids are not in index order (0, 2, 1,
     * 5).
     */
    private void setIndexResult() {
        ArrayList<Label> labels = new ArrayList<>();
        Label indexLabel = new Label();
        indexLabel.setName("全部");
        indexLabel.setId(0);
        indexLabel.setIndex(0);
        indexLabel.setSource("design_case_index_list");

        Label recommendlabel = new Label();
        recommendlabel.setName("商品优选");
        recommendlabel.setId(2);
        recommendlabel.setIndex(1);
        recommendlabel.setSource("design_case_product_list");

        Label productlabel = new Label();
        productlabel.setName("小编推荐");
        productlabel.setId(1);
        productlabel.setIndex(2);
        productlabel.setSource("design_case_recommend_list");

        Label smalllabel = new Label();
        smalllabel.setName("小户型");
        smalllabel.setSource("design_case_small_list");
        smalllabel.setId(5);
        smalllabel.setIndex(3);
        labels.add(indexLabel);
        labels.add(recommendlabel);
        labels.add(productlabel);
        labels.add(smalllabel);
        // Drops the placeholder page. The notifyDataSetChanged below then makes the adapter return
        // POSITION_NONE for the old pages, so the pager rebuilds them.
        fragmentArrayList.clear();
        for (Label label : labels) {
            DesignCaseContentListFragment fragment = DesignCaseContentListFragment.newInstance(label);
            fragment.setOnScrollListener(this);
            // Only the page at curPoi (0 on first build) may track; all the others start muted.
            if (label.getIndex() != curPoi) {
                fragment.forbidTrack();
            }
            fragmentArrayList.add(fragment);
        }
        tabLayout.initTab(labels, viewPager);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setIndex(curPoi);
        // An offscreen limit equal to the page count keeps all four pages alive instead of letting
        // the pager destroy distant ones.
        viewPager.setOffscreenPageLimit(fragmentArrayList.size());
    }

    /**
     * Starts the slide to the right only when the image sits within 5 px of its start position and
     * is not already moving, so a stream of scroll callbacks does not restart it mid-slide.
     */
    private void AnimBegin() {
        if(mAnimator2Right == null)
            return;
        if (Math.abs(styleTestImg.getX() - startX) <= 5  && !mAnimator2Right.isRunning() ) {
            mAnimator2Right.start();
        }

    }
    /**
     * Debounced: each call cancels the pending run and posts a new one 100 ms out, so calls that
     * come in quick succession end in a single check.
     */
    private void AnimInit() {
        if(mAnimator2Left == null)
            return;
        mHandler.removeCallbacks(mAnimInitRunnalbe);
        mHandler.postDelayed(mAnimInitRunnalbe, 100);
    }

    Runnable mAnimInitRunnalbe = new Runnable() {
        @Override
        public void run() {
            // Slides back only from the parked position (within 5 px of endX) and only when not
            // already animating.
            if (Math.abs(styleTestImg.getX() - endX) <= 5 && !mAnimator2Left.isRunning()) {
                mAnimator2Left.start();
            }
        }
    };
    private ObjectAnimator mAnimator2Right;
    private ObjectAnimator mAnimator2Left;
    int startX;
    int endX;
    private int mOfferx;

    private void initListener() {

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A changed scrollY means the content is moving, so the image slides out. The same
                // scrollY schedules its return.
                if (mOldY != scrollY) {
                    AnimBegin();
                } else {
                    AnimInit();
                }
                mOldY = scrollY;

            }

        });
    }

    /**
     * With EventBus's default event inheritance, a subscriber on Object receives every posted
     * event. Each type is picked out with instanceof, and unmatched events are ignored.
     */
    @Subscribe()
    public void onEvent(Object event) {
        if (event instanceof EventDesignFilterChoose) {
            // A filter choice sends the pager back to the first tab before refreshing.
            viewPager.setCurrentItem(0);
            refreshLayout.autoRefresh();
        } else if (event instanceof EventClickDesignSelect) {
            PopWindowUtil.showDesignFilterWindow(getActivity(), ((EventClickDesignSelect) event).getTag(), mFilterResult, shadow);
        } else if (event instanceof EventCaseDetailTagClick) {
            // A tag click and a city change both take the same steps: expand the app bar, scroll
            // the nested view, then start a refresh.
            appBarLayout.setExpanded(true);
            mScrollView.scrollTo(0, mScrollView.getMaxScrollAmount());
            refreshLayout.autoRefresh();
        } else if (event instanceof CityChangedEvent) {
            appBarLayout.setExpanded(true);
            mScrollView.scrollTo(0, mScrollView.getMaxScrollAmount());
            refreshLayout.autoRefresh();
        } else if (event instanceof EventSetCloneData) {
            // Replaces the filter data later shown by the popup for EventClickDesignSelect.
            mFilterResult = ((EventSetCloneData) event).getResule();
        } else if (event instanceof EventProgressHide) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setFilterResult(FilterResult filterResult) {
        this.mFilterResult = filterResult;

    }

    @Override
    public void setDesignCaseBanner(DesignCaseBannerResult result) {

    }

    @Override
    public void setDesignCaseList(AnliListResult result, boolean isFirstPage, boolean isLastPage) {

    }

    @Override
    public void setTopReCommendResult(TopReCommendResult result, boolean from) {
        // Called even when result is null, so the pull header always closes. It is also called for
        // cached data, when no refresh is running.
        refreshLayout.refreshComplete();

        if (result != null) {
            // from=false marks a network result; only those are written to the cache.
            if (!from) {
                cacheTopReCommend(Util.objectToJson(result));
            }
            mTopReCommendAdapter.setNewData(result.getRecords());
            mTopReCommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListReCommendResult(ListReCommendResult result) {
        this.mResult = result;
    }

    @Override
    public void onFailure() {
        // Ends any running pull-to-refresh so the header does not stay open after a failed
        // request.
        hideProgress();
        refreshLayout.refreshComplete();
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void hideProgress() {
    }


    @Override
    public void onListReComendFailed() {

    }

    @Override
    public String getUserId() {
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public String getDeviceId() {
        return Util.getDeviceId(getActivity());
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

        // Pull-down starts only when the app bar is fully expanded and the library's default check
        // says the content is scrolled to its top.
        if (canRefresh) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        } else {
            return false;
        }


    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reloads the top strip, posts EventDesignCaseRefresh for other subscribers, and schedules
        // the style-test image to slide back.
        presenter.getTopReCommend();
        EventBus.getDefault().post(new EventDesignCaseRefresh());
        AnimInit();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.image) {
            // Logs the click before opening the style-test screen.
            track.trackButton("design_case_list_style_click");
            startActivity(StyleTestActivity.getStartIntent(getActivity()));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Called by the content-list fragments when their list starts scrolling, using the same
     * slide-out rule as the nested scroll view.
     */
    @Override
    public void startScrolling() {
        AnimBegin();
    }

    @Override
    public void stopScrolling() {
        AnimInit();
    }

    /**
     * Pages come straight from fragmentArrayList. getItem hands back the existing instances
     * instead of creating new ones.
     */
    private class DesignCaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private int mChildCount = 0;

        public DesignCaseFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Records the page count so the next that many getItemPosition calls return POSITION_NONE.
         * For example, with 4 pages the next 4 calls force every page to be rebuilt, and later
         * calls fall back to the default.
         */
        @Override
        public void notifyDataSetChanged() {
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

    /**
     * Binds each top recommendation to a cover image. A tap logs the item id and opens the label
     * detail screen for that id, with a "source" extra of "top_recommend".
     */
    private BaseQuickAdapter<TopReCommendBean, BaseViewHolder> getTopReCommendAdapter() {
        BaseQuickAdapter<TopReCommendBean, BaseViewHolder> adapter = new BaseQuickAdapter<TopReCommendBean, BaseViewHolder>(R.layout.item_designcaselist_top, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final TopReCommendBean item) {
                // Null records are left unbound, so their views keep whatever they showed before.
                if (item != null) {
                    JiaSimpleDraweeView view = baseViewHolder.getView(R.id.cover_image);
                    view.setImageUrl(item.getCoverImageUrl(), 328, 442);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            track.trackButton("design_case_collection_click", new Attachment().putObjectId(String.valueOf(item.getId())));
                            Intent intent = LableDetailActivity.getIntent(getActivity(), item.getId());
                            intent.putExtra("source", "top_recommend");
                            startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        };


        return adapter;
    }

    /**
     * cache topcommend data.
     *
     * @param dataJason json str.
     */
    protected void cacheTopReCommend(final String dataJason) {
        // Writes on a new thread so the database call stays off the main thread. Each call starts
        // its own thread, and nothing orders two writes that overlap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HomeDBUtil.topCommendCache(TOPCOMMEND_CACHE_ID, dataJason);
            }
        }).start();
    }

    /**
     * get topcommend data from local cache.
     *
     * @return cached item.
     */
    protected <T> T getCacheData(int id, Class<T> tClass) {
        // Returns null when nothing is stored under the id or the stored text is empty; otherwise
        // fastjson parses the text into the given class. It reads the database on the calling
        // thread.
        T item = null;
        String cacheStr = HomeDBUtil.getTopCommendJson(id);
        if (!TextUtils.isEmpty(cacheStr)) {
            item = JSON.parseObject(cacheStr, tClass);
        }
        return item;
    }

    public void resetView() {
        // Guarded because resetView can be called before onViewCreated has set viewPager.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        // Before onViewCreated the list is empty, so appBarLayout is touched only after the views
        // exist.
        if (fragmentArrayList != null && !fragmentArrayList.isEmpty()) {
            DesignCaseContentListFragment fragment = fragmentArrayList.get(0);
            if (fragment != null) {
                appBarLayout.setExpanded(true);
                fragment.resetView();
            }
        }
    }

    @Override
    public void onPause() {
        // The lifecycle overrides below wrap the normal super calls with session-tracing calls and
        // change nothing else.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.NewDesignCaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.NewDesignCaseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.NewDesignCaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.designcase.NewDesignCaseFragment");
    }
}
