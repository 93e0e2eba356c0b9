/*
 * Shows one designer's design cases as a paged vertical list inside a scrollable host, and opens a
 * case's detail screen when a row is tapped. newInstance stores the designer id in the arguments,
 * onCreate reads it back, and onViewCreated builds the adapter and a DesignerPresenter and then
 * asks for the first page. The presenter reads the id, page index, page size, user id and app
 * version back through this view's getters, and reports through setDesignCases, which replaces or
 * appends rows and advances pageIndex. The first load, load-more and onRefresh all make the same
 * presenter call, so pageIndex alone tells the presenter which page to fetch.
 */
package com.evvalio.jiagallery.designer;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.designcase.detail.HomePageCase;
import com.selsavex.android.data.entity.designcase.detail.HomePageCaseResult;
import com.selsavex.android.domain.designer.DesignerPresenter;
import com.selsavex.android.domain.designer.IDesignerPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ScrollAbleFragment;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计师方案列表fragment
 */
@NBSInstrumented
public class DesignerCaseFragment extends ScrollAbleFragment implements IDesignerPresenter.IDesignerView {

    public NBSTraceUnit _nbs_trace;
    /**
     * Default tab title returned by getTitle until a host replaces it through setTitle.
     */
    private String title = "方案";
    private RecyclerView recyclerView;
    BaseQuickAdapter mAdapter;
    DesignerPresenter presenter;
    int designerId;
    /**
     * Zero-based index of the next page to request; it starts at 0, onRefresh resets it to 0, and
     * setDesignCases raises it by one only when a non-empty page arrives.
     */
    int pageIndex;


    /**
     * Scrolls to the top and resets pageIndex before requesting, so the response takes the
     * pageIndex == 0 branch in setDesignCases and replaces the rows instead of appending. The null
     * checks cover calls made before onViewCreated has created the list and the presenter.
     */
    public void onRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        pageIndex = 0;
        if (presenter != null) {
            presenter.getDesignCaseOfDesigner();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.designer.DesignerCaseFragment");
        // Inflates a layout that holds only the recycler view; attachToRoot is false because the
        // fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.designer.DesignerCaseFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_main_background));
        // The adapter starts with no data; rows arrive only through setDesignCases.
        mAdapter = new CaseAdapter<BaseQuickAdapter, BaseViewHolder>(R.layout.layout_designer_work, null);
        // Fires when the list scrolls to its end and repeats the same presenter call, which
        // fetches the next page because the previous response already advanced pageIndex.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.getDesignCaseOfDesigner();
            }
        }, recyclerView);
        // Shown while the adapter has no rows, for example after an empty first page has set an
        // empty list.
        mAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_default, null));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyItemDecoration());
        recyclerView.setAdapter(mAdapter);
        // The presenter is created after the adapter so that setDesignCases has an adapter to
        // fill. setView must come before the request because the presenter reads the id and page
        // settings from this view.
        presenter = new DesignerPresenter();
        presenter.setView(this);
        presenter.getDesignCaseOfDesigner();

    }

    /**
     * Adds a padding_10 gap above every row except the one at layout position 0, so cards are
     * spaced apart without a gap at the top of the list. The catch covers getResources throwing
     * while the fragment is detached; in that case the row just gets no gap.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try {
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.top = (int) getResources().getDimension(R.dimen.padding_10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public View getScrollableView() {
        // Hands the list to the scrollable host so that it can coordinate scrolling with it.
        return recyclerView;
    }

    /**
     * @param designerId 设计师id
     */
    public static final DesignerCaseFragment newInstance(int designerId) {
        DesignerCaseFragment f = new DesignerCaseFragment();
        // The id goes into the argument bundle so it survives the fragment being recreated;
        // onCreate reads it back.
        Bundle bundle = new Bundle(1);
        bundle.putInt("designerId", designerId);
        f.setArguments(bundle);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Without arguments, designerId stays 0.
        if (getArguments() != null) {
            designerId = getArguments().getInt("designerId");
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean isAttention() {
        return false;
    }

    /**
     * Designer, follow and failure callbacks are ignored; a failed case request therefore leaves
     * the list as it was.
     */
    @Override
    public void setDesigner(Designer designer) {
        //do nothing
    }

    @Override
    public void setFollow(FollowResult followResult) {
        //do nothing
    }

    @Override
    public void getDesignCasesFailure() {
        //do nothing
    }

    @Override
    public void getDesignerFailure() {
        //do nothing
    }

    @Override
    public int getDesignerId() {
        return designerId;
    }

    @Override
    public String getUserId_2() {
        // Reads the user id from the app object inherited from the superclass.
        return app.getUserId_2();
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Clears the loading footer first, then marks the load as failed on a null result. Trace: at
     * pageIndex 0 a page of 5 records replaces the data and pageIndex becomes 1; a later page of 3
     * records is appended and pageIndex becomes 2; an empty page then ends loading and leaves
     * pageIndex at 2. An empty first page sets an empty list, which shows the empty view.
     */
    @Override
    public void setDesignCases(HomePageCaseResult result) {
        mAdapter.loadMoreComplete();
        if (result == null) {
            mAdapter.loadMoreFail();
            return;
        }
        final ArrayList<HomePageCase> records = result.getRecords();
        if (records != null && !records.isEmpty()) {
            if (pageIndex == 0) {
                mAdapter.setNewData(records);
            } else {
                mAdapter.addData(records);
            }
            pageIndex++;
        } else {
            if (pageIndex == 0) {
                mAdapter.setNewData(new ArrayList<HomePageCase>());
            }
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public int getPageSize() {
        // Each request asks for 5 cases.
        return 5;
    }

    @Override
    public String getAppVersion() {
        return Util.getVersionName(getContext());
    }

    /**
     * Items reach convert as Object and are cast to HomePageCase, so only HomePageCase data may be
     * given to this adapter.
     */
    static class CaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter {
        private int width;

        public CaseAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            final HomePageCase hpc = (HomePageCase) item;
            width = mContext.getResources().getDisplayMetrics().widthPixels;
            TextView title = (TextView) helper.getView(R.id.title);
            TextView houseText = (TextView) helper.getView(R.id.handpick_text);
            JiaSimpleDraweeView cover = (JiaSimpleDraweeView) helper.getView(R.id.cover_image);
            TextView tvCommentCount = (TextView) helper.getView(R.id.tv_comment_count);
            TextView tvSawCount = (TextView) helper.getView(R.id.tv_saw_count);
            TextView tvCollectCount = (TextView) helper.getView(R.id.tv_collect_count);
            TextView tvHouseType = (TextView) helper.getView(R.id.tv_house_type);
            TextView tvHouseStyle = (TextView) helper.getView(R.id.tv_house_style);

            // A new listener on every bind carries the case being bound, so a recycled row view
            // opens the case it currently shows.
            final ItemClickListener itemClickListener = new ItemClickListener();
            helper.convertView.setOnClickListener(itemClickListener);

            int leftIconTextSizeSp = 13;
            // Converts 13sp to pixels with the display metrics; at a scaled density of 2.0 this
            // gives 26 pixels. The view-count icon below is drawn 2 pixels larger than the others.
            int iconSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, leftIconTextSizeSp, mContext.getResources().getDisplayMetrics()));
            int iconColorString = R.color.gray_99_99;
            ColorStateList iconColor = mContext.getResources().getColorStateList(iconColorString);
            // Font glyph icons are drawn as left compound drawables beside each count.
            tvCommentCount.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(new TypefaceIcon(iconColor, "\ue7e9", (float) iconSize)), null, null, null);
            tvSawCount.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(new TypefaceIcon(iconColor, "\ue7e8", iconSize + 2)), null, null, null);
            tvCollectCount.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(new TypefaceIcon(iconColor, "\ue7f9", (float) iconSize)), null, null, null);

            title.setText(hpc.getTitle());
            houseText.setVisibility(View.GONE);
            // The cover is requested at 750 by 750 pixels.
            cover.setImageUrl(hpc.getCover(), 750, 750);
            itemClickListener.designCase = hpc;
            tvHouseStyle.setText(hpc.getLabel());
            // Counts pass through getNumberString, so large values are capped in the label.
            tvSawCount.setText(getNumberString(hpc.getViewCount()));
            tvCollectCount.setText(getNumberString(hpc.getCollectCount()));
            tvCommentCount.setText(getNumberString(hpc.getCommentCount()));
        }

    }

    /**
     * Caps the label at four digits: 12000 gives "9999+", while 9999 gives "9999" and 0 gives "0".
     */
    private static String getNumberString(int count) {
        if (count > 9999) {
            return "9999+";
        }
        return "" + count;
    }

    /**
     * The lifecycle overrides only add tracing calls around the superclass behaviour.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.designer.DesignerCaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.designer.DesignerCaseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.designer.DesignerCaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.designer.DesignerCaseFragment");
    }

    @NBSInstrumented
    public static class ItemClickListener implements View.OnClickListener {

        private HomePageCase designCase;

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (designCase != null) {
                Intent intent = SnapableActivity.getStarIntent(v.getContext(), designCase.getId(), 0);
                intent.putExtra("source_key", "designer_detail");
                v.getContext().startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


}
