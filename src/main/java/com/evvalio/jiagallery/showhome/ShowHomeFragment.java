/*
 * Drives the show-home feed screen: a pull-to-refresh list whose header holds an auto-scrolling
 * banner and a horizontal strip of special recommendations, with two custom entries and a campaign
 * entry spliced into the list. onCreate starts the presenter's special and campaign requests, and
 * onViewCreated builds the header, fires the banner request and shows any cached special data at
 * once. Presenter results arrive through setResponse, which ends the refresh and routes by result
 * type; the banner request reports through onApiSuccess and onApiFailed. insertMutilEntity moves
 * the spliced entries into place when the list is on page 0. Special results are written to the
 * database cache on a background thread and read back synchronously.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.database.HomeDBUtil;
import com.selsavex.android.data.database.PO.HomeType;
import com.selsavex.android.data.entity.BannerResult;
import com.selsavex.android.data.entity.home.bean.BannerBean;
import com.selsavex.android.data.entity.showhome.CoverEntity;
import com.selsavex.android.data.entity.showhome.GoodHomeTeaEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeCollectActResult;
import com.selsavex.android.data.entity.showhome.ShowHomeCustomEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeMutilEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSpecialSampleEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSpecialSampleResult;
import com.selsavex.android.domain.showhome.IShowHomePresenter;
import com.selsavex.android.domain.showhome.ShowHomePresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.LinearItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.fragment.home.adapter.BannerAdapter;
import com.evvalio.jiagallery.showhome.events.EventType;
import com.evvalio.jiagallery.showhome.events.LiveDiaryEvent;
import com.evvalio.jiagallery.showhome.events.PostEvent;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.CycleCirclePageIndicator;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.recycler.MyRecyclerView;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class ShowHomeFragment extends ShowHomeListFragment implements IShowHomePresenter.IShowHomeView, View.OnClickListener, PtrHandler, OnApiListener {
    public NBSTraceUnit _nbs_trace;
    protected PullToRefreshLayout refreshLayout;
    protected JiaProgressBar progressBar;
    protected MyRecyclerView headerRecyclerView;
    protected ShowHomePresenter presenter;
    private CardView bannerCardView;
    private AutoScrollViewPager banner;
    private CycleCirclePageIndicator indicator;
    private BannerAdapter bannerAdapter;
    private View footView;
    private View header;
    /**
     * Set while a horizontal over-scroll of the special strip is past Threshold, and read when the
     * bounce-back begins to decide whether to open the special list.
     */
    private boolean hasReachThreshold = false;
    BaseQuickAdapter specialAdapter;
    /**
     * Built once in onCreate and kept for the fragment's life, so the same instances can be
     * removed and re-added by insertMutilEntity.
     */
    private ShowHomeMutilEntity mHomeCustomEntity1;
    private ShowHomeMutilEntity mHomeCustomEntity2;
    /**
     * Null until the first campaign result arrives; after that the same instance is updated in
     * place so that indexOf can still find it in dataList.
     */
    private ShowHomeMutilEntity mCollectActEntity;

    public static ShowHomeFragment newInstance() {
        ShowHomeFragment fragment = new ShowHomeFragment();
        return fragment;
    }

    /**
     * Over-scroll offset that a drag must go beyond to count as a request for the full list.
     * Offsets past the end of the strip are negative, so -120 passes and -80 does not.
     */
    private int Threshold = -100;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.showhome.ShowHomeFragment");
        View view = inflater.inflate(R.layout.fragment_showhome, container, false);
        // Inflated with no parent so that onViewCreated can fill it and later hand it to the list
        // adapter as a header view.
        header = inflater.inflate(R.layout.header_showhome_index, null, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.showhome.ShowHomeFragment");
        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // The presenter is created and both requests start before any view exists; their results
        // come back later through setResponse.
        presenter = new ShowHomePresenter();
        presenter.setView(this);
        presenter.getShowHomeSpcialRecmd();
        presenter.getShowHomeCollectAct();
        mHomeCustomEntity1 = new ShowHomeMutilEntity(new ShowHomeCustomEntity(30));
        mHomeCustomEntity2 = new ShowHomeMutilEntity(new ShowHomeCustomEntity(40));
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        // Built before the header is wired, because both the strip's setAdapter call and the
        // cached-data path in setSpecialResult use it.
        specialAdapter = getSpecialAdapter();
        bannerCardView = (CardView) header.findViewById(R.id.banner_cardview);
        // Stays hidden until onApiSuccess receives at least one banner.
        bannerCardView.setVisibility(View.GONE);
        banner = (AutoScrollViewPager) header.findViewById(R.id.banner);
        banner.setInterval(3000);
        banner.setStopScrollWhenTouch(true);
        banner.setScrollDurationFactor(4);
        RelativeLayout parent = (RelativeLayout) banner.getParent();
        ViewGroup.LayoutParams bannerParams = banner.getLayoutParams();
        bannerParams.width = getResources().getDisplayMetrics().widthPixels;
        // Keeps a fixed 4.2:1 ratio to the screen width; for example, a 1080 px wide screen gives
        // a height of 1080 / 4.2 = 257 px.
        bannerParams.height = (int) ((float) getResources().getDisplayMetrics().widthPixels / 4.2f);
        // The parent RelativeLayout gets the same height so that it wraps the banner exactly.
        parent.getLayoutParams().height = bannerParams.height;
        banner.setLayoutParams(bannerParams);
        bannerAdapter = new BannerAdapter(getActivity(), null);
        banner.setAdapter(bannerAdapter);
        indicator = (CycleCirclePageIndicator) header.findViewById(R.id.banner_indicator);
        indicator.setViewPager(banner);
        // Called only after the adapter and indicator are set, since onApiSuccess uses both of
        // them.
        getBanner();

        headerRecyclerView = (MyRecyclerView) header.findViewById(R.id.recycler_view);

        footView = header.findViewById(R.id.footview);
        // The "see more" control opens the full special list directly. The over-scroll gesture
        // below is a second way to reach it.
        header.findViewById(R.id.see_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent mIntent = new Intent(getContext(), ShowHomeSpecialListActivity.class);
                startActivity(mIntent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        headerRecyclerView.addItemDecoration(new LinearItemDecoration(this.getResources(), R.color.white, R.dimen.padding_10, 0));
        headerRecyclerView.setAdapter(specialAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(headerRecyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        HorizontalOverScrollBounceEffectDecorator decor = new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(headerRecyclerView));
        // The footer grows with the drag at 0.7 of the offset; for example, an offset of -150
        // gives a footer 105 px wide. A positive offset hides it.
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decoration, int state, float offset) {
                decoration.getView();
                System.out.println("overscroll:" + offset);
                if (offset < 0) {
                    footView.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) footView.getLayoutParams();
                    params.width = (int) (Math.abs(offset) * 0.7f);
                    footView.setLayoutParams(params);
                } else {
                    footView.setVisibility(View.GONE);
                }
                // Opens the special list once a drag past the threshold is released
                if (!(offset > 0)) {
                    if (offset < Threshold) {
                        hasReachThreshold = true;
                    } else {
                        // The list opens only if the threshold was passed and the strip is now
                        // bouncing back. Any other return above the threshold clears the flag, so
                        // a later short drag cannot trigger it.
                        if (hasReachThreshold && state == IOverScrollState.STATE_BOUNCE_BACK) {
                            Intent startIntent = ShowHomeSpecialListActivity.getStartIntent(getContext());
                            startActivity(startIntent);
                        }
                        hasReachThreshold = false;
                    }
                }
            }
        });
        // Adding the header shifts adapter positions by the header count, which
        // setCollectActResult has to allow for.
        showHomeAdapter.addHeaderView(header);
        progressBar = (JiaProgressBar) view.findViewById(R.id.progressbar);
        // The cache is read on the calling thread using the header type, page 0 and an empty
        // label. Passing isCache=true stops the cached copy from being written back again.
        ShowHomeSpecialSampleResult specialSampleResult = getCacheData(HomeType.getHomeShowhomeHeaderType(), 0, "", ShowHomeSpecialSampleResult.class);
        if (specialSampleResult != null) {
            setSpecialResult(specialSampleResult, true);
        }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // The null check covers calls that arrive before onViewCreated has assigned the bar.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showFailedToast() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void setResponse(Object response) {
        // Every result ends the pull-to-refresh animation. Types that are neither specials nor
        // campaign results go on to the parent.
        refreshLayout.refreshComplete();
        if (response instanceof ShowHomeSpecialSampleResult) {
            setSpecialResult((ShowHomeSpecialSampleResult) response, false);
        } else if (response instanceof ShowHomeCollectActResult) {
            setCollectActResult((ShowHomeCollectActResult) response);
        } else
            super.setResponse(response);
    }

    @Override
    public String getUserId_2() {
        return MainApplication.getInstance().getUserId_2();
    }

    private void setSpecialResult(ShowHomeSpecialSampleResult response, boolean isCache) {
        // Only network results are stored, using the same key that onViewCreated reads with.
        if (!isCache)
            cacheListData(HomeType.getHomeShowhomeHeaderType(), 0, "", Util.objectToJson(response));

        List<ShowHomeSpecialSampleEntity> data = response.getRecords();
        // The whole strip container, the recycler's parent, is shown only when there are records.
        // A null or empty list hides it.
        if (data != null && !data.isEmpty()) {
            ((View) headerRecyclerView.getParent()).setVisibility(View.VISIBLE);
            specialAdapter.setNewData(data);
        } else {
            ((View) headerRecyclerView.getParent()).setVisibility(View.GONE);
        }
    }

    private void setCollectActResult(ShowHomeCollectActResult response) {
        if (response != null) {
            // On the first result, the entry is inserted at index 4 only when the list already has
            // more than 4 items; otherwise it is kept and insertMutilEntity places it later. Later
            // results update the entry in place. Its adapter position is its list index plus the
            // header count, so index 4 with one header gives position 5.
            if (mCollectActEntity == null) {
                mCollectActEntity = new ShowHomeMutilEntity(response.getShoeHomeCampaign());
                if (dataList.size() > 4) {
                    dataList.add(4, mCollectActEntity);
                    showHomeAdapter.notifyDataSetChanged();
                }
            } else {
                mCollectActEntity.setCollectActEntity(response.getShoeHomeCampaign());
                int i = dataList.indexOf(mCollectActEntity);
                showHomeAdapter.notifyItemChanged(i + showHomeAdapter.getHeaderLayoutCount());
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        view.getId();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // The parent's onRefresh reloads the list, and the header specials and the campaign are
        // requested again alongside it.
        onRefresh();
        presenter.getShowHomeSpcialRecmd();
        presenter.getShowHomeCollectAct();
    }

    public View.OnClickListener onClickListener(final GoodHomeTeaEntity entity, final int pos) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent startIntent = GoodHomeTeaDetailActivity.getStartIntent(getActivity(), entity.getId(), pos);
                startActivity(startIntent);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    @Override
    public String getImageUrl(GoodHomeTeaEntity records, int position) {
        // position must be a valid index into the record's cover list.
        return records.getCoverList().get(position).getCover();
    }

    @Override
    protected void cacheListData(final int type, final int pageIndex, final String labelListString, final String dataJason) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HomeDBUtil.filterCache(type, Util.getVersionName(context), pageIndex, dataJason, labelListString);
            }
        }).start();
    }

    @Override
    protected <T> T getCacheData(int type, int pageIndex, String labelListString, Class<T> clz) {
        // Reads on the calling thread using the same key fields as the writer. Empty or null text
        // returns null; otherwise fastjson parses the text into clz.
        String filterJason = HomeDBUtil.getFilterJason(type, Util.getVersionName(context), pageIndex, labelListString);
        if (!TextUtils.isEmpty(filterJason))
            return JSON.parseObject(filterJason, clz);
        else
            return null;
    }

    @Subscribe
    @Override
    public void onEvent(Object event) {
        if (event instanceof PostEvent) {
            super.onRefresh();
        } else if (event instanceof LiveDiaryEvent && ((LiveDiaryEvent) event).type == EventType.DEL) {
            presenter.showHomeIndexRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private BaseQuickAdapter<ShowHomeSpecialSampleEntity, BaseViewHolder> getSpecialAdapter() {
        // Starts with an empty list, which setSpecialResult replaces through setNewData.
        return new BaseQuickAdapter<ShowHomeSpecialSampleEntity, BaseViewHolder>(R.layout.item_showhome_special, new ArrayList<ShowHomeSpecialSampleEntity>()) {
            @Override
            protected void convert(BaseViewHolder helper, final ShowHomeSpecialSampleEntity item) {
                if (item != null) {
                    ((JiaSimpleDraweeView) helper.getView(R.id.cover_image)).setImageUrl(item.getCoverImage(), 378, 504);
                    helper.setText(R.id.special_title, item.getTitle());
                    helper.setText(R.id.sub_title, item.getSubTitle());
                    helper.convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            Intent startIntent = ShowHomeSpecialDetailActivity.getStartIntent(mContext, item.getId());
                            startIntent.putExtra("source_key", "show_list");
                            startActivity(startIntent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // A status above -1 shows the label, choosing the first text for 1 and the
                    // second for any other value such as 0 or 2. A status of -1 or lower takes the
                    // other setGone branch.
                    if (item.getRewardStatus() > -1) {
                        helper.setGone(R.id.reward_status, true);
                        if (item.getRewardStatus() == 1) {
                            helper.setText(R.id.reward_status, "有奖征集");
                        } else {
                            helper.setText(R.id.reward_status, "正在征集");
                        }
                    } else {
                        helper.setGone(R.id.reward_status, false);
                    }
                }
            }
        };
    }

    @Override
    public void insertMutilEntity(int type) {
        super.insertMutilEntity(type);
        if (pageIndex == 0) {
            if (mHomeCustomEntity1 != null) {
                dataList.remove(mHomeCustomEntity1);
                int i = Math.min(dataList.size(), 2);
                dataList.add(i, mHomeCustomEntity1);
            }
            if (mCollectActEntity != null) {
                dataList.remove(mCollectActEntity);
                int i = Math.min(dataList.size(), 4);
                dataList.add(i, mCollectActEntity);
            }
            if (mHomeCustomEntity2 != null) {
                dataList.remove(mHomeCustomEntity2);
                int i = Math.min(dataList.size(), 6);
                dataList.add(i, mHomeCustomEntity2);
            }
        }
    }

    public void getBanner() {
        // The banner request is POSTed with a platform body. Volley delivers the listener
        // callbacks on the main thread, where they go to onApiFailed or onApiSuccess.
        String bannerApi = String.format("%s/hybrid/banner/list", "http://api.example/v1.2.4");
        JsonRequest<BannerResult> bannerRequest = new JsonRequest<BannerResult>(Request.Method.POST
                , bannerApi
                , BannerResult.class
                , "{\"platform\": \"showHome\"}"
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onApiFailed();
            }
        }, new Response.Listener<BannerResult>() {
            @Override
            public void onResponse(BannerResult response) {
                onApiSuccess(response);
            }
        });
        NetworkManager.getRequestQueue().add(bannerRequest);
    }

    @Override
    public void onApiSuccess(Object response) {
        // The cast relies on this method being called only from getBanner's response listener,
        // which always passes a BannerResult.
        BannerResult bannerResult = (BannerResult) response;
        final List<BannerBean> bannerList = bannerResult.getAdList();
        if (bannerList != null && bannerList.size() > 0) {
            bannerCardView.setVisibility(View.VISIBLE);
            // The off-screen limit equals the banner count, so every page stays built while the
            // carousel cycles.
            banner.setOffscreenPageLimit(bannerList.size());
            bannerAdapter.setBanners(bannerList);
            // The indicator and auto-scroll are used only when there is more than one banner. A
            // single banner is shown still, with no indicator.
            if (bannerList.size() > 1) {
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
    public void onApiFailed() {
        // A failed request hides the banner card, leaving the special strip as the top of the
        // header.
        bannerCardView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The tracing calls wrap super, so the recorded span covers the framework's own resume
        // work.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.showhome.ShowHomeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.showhome.ShowHomeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.showhome.ShowHomeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.showhome.ShowHomeFragment");
    }
}
