/*
 * Runs a filterable, paged list of designers with a promotional banner carousel above it. Filter
 * state (pay type, sort order, style, and whether to limit results to the chosen city) lives in
 * activity fields. getParamsJson turns those fields into the JSON body for every presenter search.
 * The presenter sends pages back through setGoldDesignerResult, which replaces or appends adapter
 * data and advances pageIndex. Label picks, the city toggle and the city picker's result each
 * reset paging through refreshList, while the adapter's load-more callback reuses the current
 * pageIndex. The banner is fetched separately with a Volley request whose callbacks land in
 * onApiSuccess and onApiFailed.
 */
package com.evvalio.jiagallery.mine.designer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.BannerResult;
import com.selsavex.android.data.entity.designcase.DesignerListLabelBean;
import com.selsavex.android.data.entity.home.AvatarListResult;
import com.selsavex.android.data.entity.home.GoldDesignEntity;
import com.selsavex.android.data.entity.home.GoldDesignResult;
import com.selsavex.android.data.entity.home.bean.BannerBean;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyResult;
import com.selsavex.android.domain.decoration.DecorationPresenter;
import com.selsavex.android.domain.decoration.IDecorationPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designer.RecommendDesignForMeActivity;
import com.evvalio.jiagallery.home.fragment.home.adapter.BannerAdapter;
import com.evvalio.jiagallery.home.fragment.mine.events.CityChangedEvent;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.LocalHtmlActivity;
import com.evvalio.jiagallery.other.CitySelectedActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.CycleCirclePageIndicator;
import com.evvalio.jiagallery.widget.DesignListEmptyView;
import com.evvalio.jiagallery.widget.DesignerListLabelSelectView;
import com.evvalio.jiagallery.widget.DesignerListSelectBar;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the click handler for the top-level buttons, and as the
 * listener for the banner request.
 */
@NBSInstrumented
public class DesignListActivity extends BaseActivity implements IDecorationPresenter.IDecorationPresenterView, View.OnClickListener, OnApiListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Footer shown only when the adapter ends up with no rows; it is created once so that the same
     * instance can be removed before it is added again.
     */
    DesignListEmptyView emptyView;
    /**
     * Pay filter: -1 sends no open_alipay key, 0 sends false, 1 sends true.
     */
    private int mPay = -1;
    /**
     * Sort order: only values above zero are sent, so the initial 0 and the -1 set by the pay
     * choices both leave sort_type out.
     */
    private int mSortType;
    private String mCity;
    /**
     * Style filter with a single entry, replaced on each style pick.
     */
    private List<String> mStyleList;
    /**
     * Set by the select bar's location toggle; mCity is sent only while this is true.
     */
    private boolean mIslocation;
    AppBarLayout mAppBarLayout;
    private DesignerListLabelSelectView mLabelSelectView;
    private DesignerListSelectBar mSelectBar;
    private RecyclerView mRecyclerView;
    private DecorationPresenter mPresenter;
    private static final int USER_SELECT_CITY_REQUEST_CODE = 1001;
    BaseQuickAdapter mAdapter;
    List<GoldDesignEntity> mList = new ArrayList<>();
    /**
     * Zero-based index of the next page to request; it goes up by one only after a non-empty page
     * arrives.
     */
    int pageIndex;
    /**
     * Side length in pixels of each square case thumbnail, computed once in onCreate.
     */
    int imgWidth;
    private AutoScrollViewPager banner;
    private CycleCirclePageIndicator indicator;
    private BannerAdapter bannerAdapter;
    private CardView bannerCardView;

    /**
     * initView must run before the first search and the banner request, because their callbacks
     * write into mAdapter, bannerCardView and banner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_list);
        emptyView = new DesignListEmptyView(this);
        // Three thumbnails share a row after 28, 22 and 24 dp of padding are removed; on a 1080 px
        // screen at density 3 that gives (1080 - 84 - 66 - 72) / 3 = 286 px.
        imgWidth = (Util.getDeviceWidth(this) - Util.dip2px(this, 28) - Util.dip2px(this, 22) - Util.dip2px(this, 24)) / 3;
        mCity = JiaLocationManager.getInstance().getUserSelectCity(this);
        mPresenter = new DecorationPresenter();
        mPresenter.setView(this);
        initView();
        mPresenter.getDesignerSearchList(getParamsJson());
        getBanner();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Restarts paging from page zero after any filter change; the presenter's reply then replaces
     * the adapter data instead of appending to it, because pageIndex is 0.
     */
    private void refreshList() {
        pageIndex = 0;
        mRecyclerView.scrollToPosition(0);
        mPresenter.getDesignerSearchList(getParamsJson());
    }

    /**
     * Adds only the keys that have a value, so the server applies no filter for anything left
     * unset; page_size is always 10 and page_index is always the current pageIndex.
     */
    private String getParamsJson() {
        HashMap<String, Object> paramMap = new HashMap<>();
        if (mPay >= 0) {
            if (mPay == 1) {
                paramMap.put("open_alipay", true);

            } else if (mPay == 0) {
                paramMap.put("open_alipay", false);
            }
        }
        if (mSortType > 0) {
            paramMap.put("sort_type", mSortType);
        }
        if (mIslocation && !TextUtils.isEmpty(mCity)) {
            paramMap.put("city", mCity);
        }
        paramMap.put("page_size", 10);
        paramMap.put("page_index", pageIndex);
        // A null or empty list, an empty first entry, or the catch-all label compared here all
        // mean "no style filter", so style_list is left out.
        if (mStyleList != null && mStyleList.size() > 0 && !TextUtils.isEmpty(mStyleList.get(0)) && !"全部".equals(mStyleList.get(0))) {
            paramMap.put("style_list", mStyleList);
        }
        return Util.objectToJson(paramMap);
    }

    /**
     * Looks up the views, sizes the banner, and connects the select bar, the label panel and the
     * adapter to this activity's filter fields.
     */
    private void initView() {
        bannerCardView = (CardView) findViewById(R.id.banner_cardview);
        bannerCardView.setVisibility(View.GONE);
        banner = (AutoScrollViewPager) findViewById(R.id.banner);
        banner.setInterval(3000);
        banner.setStopScrollWhenTouch(true);
        banner.setScrollDurationFactor(4.0d);
        RelativeLayout parent1 = (RelativeLayout) banner.getParent();
        ViewGroup.LayoutParams laparams1 = banner.getLayoutParams();
        laparams1.width = getResources().getDisplayMetrics().widthPixels;
        // The banner fills the screen width at a 4.2:1 ratio, for example 1080 px wide gives 257
        // px high; the parent RelativeLayout gets the same height so that the card wraps the
        // pager.
        laparams1.height =
                (int) (((float) getResources().getDisplayMetrics().widthPixels) / 4.2f);
        parent1.getLayoutParams().height = laparams1.height;
        banner.setLayoutParams(laparams1);
        bannerAdapter = new BannerAdapter(getContext(), null);
        banner.setAdapter(bannerAdapter);

        indicator = (CycleCirclePageIndicator) findViewById(R.id.banner_indicator);
        indicator.setViewPager(banner);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mSelectBar = (DesignerListSelectBar) findViewById(R.id.select_bar);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.topbar).setOnClickListener(this);
        findViewById(R.id.ibtn_right).setOnClickListener(this);
        findViewById(R.id.img_banner).setOnClickListener(this);
        mLabelSelectView = (DesignerListLabelSelectView) findViewById(R.id.labels);
        mSelectBar.setCity(mCity);
        // Tapping the bar collapses the app bar so that the list and the filter area take the
        // screen.
        mSelectBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mAppBarLayout.setExpanded(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Links the bar's callbacks: a tab shows its label options in the panel, the location
        // entry opens the city picker for a result, and the toggle changes city filtering.
        mSelectBar.setOnClickPositionLisntener(new DesignerListSelectBar.OnClickPositionLisntener() {
            @Override
            public void onPositionClick(int postition, List<DesignerListLabelBean> list) {
                mLabelSelectView.setData(postition, list);
            }

            @Override
            public void onLocationClick() {
                startActivityForResult(CitySelectedActivity.getStartPageIntent(DesignListActivity.this), USER_SELECT_CITY_REQUEST_CODE);
            }

            @Override
            public void checkLocationCity(boolean selected) {
                mSelectBar.initAnim(null, null);
                mIslocation = selected;
                refreshList();
                mLabelSelectView.setIsClose(true);
                mLabelSelectView.setVisible(false);
            }

            @Override
            public void onTopBar() {
                mAppBarLayout.setExpanded(false);
            }
        });
        mLabelSelectView.setOnLabelSelectListener(new DesignerListLabelSelectView.OnLabelSelectListener() {
            @Override
            public void onSelectValue(int position, String value) {
                switch (position) {
                    case 1:
                        mStyleList = new ArrayList<>();
                        mStyleList.add(value);
                        break;
                    case 2:
                        // The pay choices and sort choices exclude each other: picking a pay type
                        // clears sorting (-1), and picking a sort clears the pay filter (-1). A
                        // value matching none of the four literals leaves both fields as they
                        // were.
                        if ("免费设计师".equals(value)) {
                            mPay = 0;
                            mSortType = -1;
                        } else if ("付费设计师".equals(value)) {
                            mPay = 1;
                            mSortType = -1;
                        } else if ("案例最多".equals(value)) {
                            mPay = -1;
                            mSortType = 1;

                        } else if ("最近更新".equals(value)) {
                            mPay = -1;
                            mSortType = 2;

                        }
                        break;
                    default:
                        break;
                }
                // The bar shows the picked label before the refresh, so the displayed filter and
                // the request agree.
                mSelectBar.setIndexValue(position, value);
                refreshList();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The bar and the label panel hold references to each other so that either can open or
        // close the other.
        mSelectBar.setDesignListLabelSelectView(mLabelSelectView);
        mLabelSelectView.setDesignerListSelectBar(mSelectBar);
        // Binds each designer row; views are recycled, so every branch sets visibility and content
        // explicitly instead of relying on the layout defaults.
        mAdapter = new BaseQuickAdapter<GoldDesignEntity, BaseViewHolder>(R.layout.item_layout_designer_list, mList) {
            @Override
            protected void convert(BaseViewHolder holder, GoldDesignEntity bean) {
                // A name that passes the email check is blanked instead of shown.
                if (!Util.isEmail(bean.getDesignerName())) {
                    holder.setText(R.id.tv_name, bean.getDesignerName());
                } else {
                    holder.setText(R.id.tv_name, "");
                }

                JiaSimpleDraweeView avatarView = (JiaSimpleDraweeView) holder.getView(R.id.img_head);
                avatarView.setImageUrl(bean.getDesignerPhotoUrl());
                holder.setVisible(R.id.img_gold_medal, bean.getIsGoldenDesigner() == 1);
                List<String> list = bean.getDesignerLabelList();
                if (bean.isNew()) {
                    holder.setVisible(R.id.img_new,true);
                }else{
                    holder.setVisible(R.id.img_new,false);
                }
                // Builds the summary line: a fee segment and separator appear only when a fee is
                // present, the negotiable-price literal skips the range format, and the case count
                // is always appended.
                String designFee = bean.getDesignFee();
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(designFee)) {
                    builder.append("设计费：");
                    if (!designFee.equals("价格面议")) {
                        designFee = getResources().getString(R.string.design_fee_range_format1, designFee);
                    }
                    builder.append(designFee).append(" | ");
                }
                builder.append("方案：").append(bean.getDesignCaseCount());
                holder.setText(R.id.text_view, builder.toString()
                );
                // Shows up to three tag views: for one tag only tv1 is visible, for two tags tv1
                // and tv2, and for three or more all three. The loop fills only the first three
                // entries.
                if (list != null && list.size() > 0) {
                    holder.setGone(R.id.ly_3, true);
                    switch (list.size()) {
                        case 1:
                            holder.setVisible(R.id.tv1, true);
                            holder.setVisible(R.id.tv2, false);
                            holder.setVisible(R.id.tv3, false);
                            break;
                        case 2:
                            holder.setVisible(R.id.tv1, true);
                            holder.setVisible(R.id.tv2, true);
                            holder.setVisible(R.id.tv3, false);
                            break;
                        case 3:
                            holder.setVisible(R.id.tv1, true);
                            holder.setVisible(R.id.tv2, true);
                            holder.setVisible(R.id.tv3, true);
                            break;
                        default:

                            if (list.size() > 3) {
                                holder.setVisible(R.id.tv1, true);
                                holder.setVisible(R.id.tv2, true);
                                holder.setVisible(R.id.tv3, true);
                            }
                            if (list.size() <= 0) {
                                holder.setVisible(R.id.tv1, false);
                                holder.setVisible(R.id.tv2, false);
                                holder.setVisible(R.id.tv3, false);
                            }
                            break;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            holder.setText(R.id.tv1, list.get(i));
                        } else if (i == 1) {
                            holder.setText(R.id.tv2, list.get(i));
                        } else if (i == 2) {
                            holder.setText(R.id.tv3, list.get(i));
                        }
                    }
                } else {
                    holder.setGone(R.id.ly_3, false);
                }

                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ly_content);
                // Cleared first because a recycled row still holds the thumbnails of its previous
                // designer.
                linearLayout.removeAllViews();
                List<String> imgs = bean.getImageList();
                if (imgs != null && imgs.size() != 0) {
                    // a recycled row may have been hidden for a designer without images
                    linearLayout.setVisibility(View.VISIBLE);
                    for (String url : imgs) {
                        JiaSimpleDraweeView imageView = new JiaSimpleDraweeView(DesignListActivity.this);
                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Each thumbnail is imgWidth square with 4 dp side margins, which together
                        // with the padding removed in onCreate keeps three of them on one row.
                        imgParams.setMargins(Util.dip2px(mContext, 4), 0, Util.dip2px(mContext, 4), 0);
                        imgParams.width = imgWidth;
                        imgParams.height = imgWidth;
                        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(getResources().getDimension(R.dimen.padding_5)));
                        hierarchy.setPlaceholderImage(R.drawable.default_empty_small_bg);
                        hierarchy.setFailureImage(R.drawable.default_empty_small_bg);
                        imageView.setHierarchy(hierarchy);
                        imageView.setLayoutParams(imgParams);
                        imageView.setImageUrl(url, imgWidth, imgWidth);
                        linearLayout.addView(imageView);
                        // Each thumbnail, the whole row and the thumbnail strip all open the same
                        // designer's detail page.
                        imageView.setOnClickListener(new MyClick(mContext, bean.getDesignerId()));
                    }
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
                holder.getView(R.id.parent).setOnClickListener(new MyClick(mContext, bean.getDesignerId()));
                linearLayout.setOnClickListener(new MyClick(mContext, bean.getDesignerId()));
            }
        };
        // Load-more asks for the page at the current pageIndex with the same filters; pageIndex
        // was already advanced when the previous page arrived.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getDesignerSearchList(getParamsJson());
            }
        });
        findViewById(R.id.iv_most_activity).setOnClickListener(this);
        findViewById(R.id.iv_most_talent).setOnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Click handler that keeps the designer id from bind time, so the detail page opened matches
     * the row that was bound, even after recycling.
     */
    @NBSInstrumented
    class MyClick implements View.OnClickListener {
        private Context mContext;
        private int mDesignId;

        public MyClick(Context context, int designerId) {
            this.mContext = context;
            this.mDesignId = designerId;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            mContext.startActivity(InfoDesignActivity.getStartIntent(mContext, mDesignId));
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * mCity always takes the picked value; the stored preference, the bar label and the app-wide
     * CityChangedEvent change only when the pick differs from the stored city.
     */
    public void setCityData(Intent data) {
        String selectCity = data.getStringExtra("city");
        mCity = selectCity;
        if (!JiaLocationManager.getInstance().getUserSelectCity(this).equals(selectCity)) {
            JiaLocationManager.getInstance().setUserSelectCity(selectCity, this);
            JiaLocationManager.getInstance().setUserSelectCityChange(true);
            mSelectBar.setCity(subUserSelectCity(selectCity));
            EventBus.getDefault().post(new CityChangedEvent());
        }
    }

    /**
     * Shortens long city names for the bar, for example a five-character name becomes its first
     * three characters plus an ellipsis; names of three characters or fewer are returned
     * unchanged.
     */
    private String subUserSelectCity(String city) {
        if (city.length() > 3) {
            return city.substring(0, 3) + "…";
        } else {
            return city;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == USER_SELECT_CITY_REQUEST_CODE) {
            setCityData(data);
            refreshList();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.topbar:
                mSelectBar.initAnim(null, null);
                mLabelSelectView.setIsClose(true);
                mLabelSelectView.setVisible(false);
                break;
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_right:
                startActivity(new Intent(this, WhatsDesignerAccountActivity.class));
                break;
            case R.id.iv_most_activity: {
                Intent intent = new Intent();
                intent.setClass(this, LocalHtmlActivity.class);
                intent.putExtra("titlename", getString(R.string.why_pay));
                intent.putExtra("filename", "d-value-embody.html");
                startActivity(intent);
            }
            break;
            case R.id.iv_most_talent: {
                Intent intent = new Intent();
                intent.setClass(getContext(), RecommendDesignForMeActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The presenter's progress, strategy, avatar and toast callbacks do nothing on this screen.
     */
    @Override
    public void hideProgress() {

    }

    @Override
    public void setHomeAcatarListResult(AvatarListResult result) {

    }

    @Override
    public void setHomeStrategyResult(HomeStrategyResult result) {

    }

    /**
     * Null results count as a failed load. An empty page stops further loading and clears the list
     * only on page zero. A non-empty page replaces data on page zero, is appended otherwise, and
     * advances pageIndex.
     */
    @Override
    public void setGoldDesignerResult(GoldDesignResult result) {
        hideProgress();
        mAdapter.loadMoreComplete();
        if (result == null) {
            mAdapter.loadMoreFail();
            return;
        }

        List<GoldDesignEntity> list = result.getRecords();
        if (list == null || list.isEmpty()) {
            if (pageIndex == 0) {
                mAdapter.setNewData(list);
            }
            mAdapter.loadMoreEnd();
        } else {
            if (pageIndex == 0) {
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
            pageIndex++;
        }
        // The empty footer is removed before it is added so that repeated empty results never
        // stack two copies.
        if (mAdapter.getData().size() == 0) {
            mAdapter.removeFooterView(emptyView);
            mAdapter.addFooterView(emptyView);
        } else {
            mAdapter.removeFooterView(emptyView);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_find_designer_list";
    }


    /**
     * POSTs a fixed platform body to the banner endpoint on the shared request queue; both
     * outcomes are sent to this activity's OnApiListener methods.
     */
    public void getBanner() {
        String getBannerUrl = String.format("%s/hybrid/banner/list", "http://gallery-api.example/v1.2.4");
        JsonRequest<BannerResult> bannerJsonRequest = new JsonRequest<>(
                Request.Method.POST,
                getBannerUrl,
                BannerResult.class,
                "{\"platform\": \"designer\"}",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onApiFailed();
                    }
                },
                new Response.Listener<BannerResult>() {
                    @Override
                    public void onResponse(BannerResult response) {
                        onApiSuccess(response);
                    }
                });
        NetworkManager.getRequestQueue().add(bannerJsonRequest);
    }

    @Override
    public void onApiSuccess(Object response) {
        List<BannerBean> banners = ((BannerResult) response).getAdList();
        if (banners != null && banners.size() > 0) {
            bannerCardView.setVisibility(View.VISIBLE);
            // The offscreen limit equals the banner count, so every banner page stays loaded while
            // the pager cycles.
            banner.setOffscreenPageLimit(banners.size());
            bannerAdapter.setBanners(banners);
            if (banners.size() > 1) {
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
        bannerCardView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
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
}
