/*
 * Shows one label's images as a paged two-column staggered grid inside a fragment, loading ten
 * records per request and opening an image viewer when a cell is tapped. newInstance packs the
 * case, category and label ids with a title into arguments. onCreateView reads them, builds the
 * request map, wires the adapter and sends page 0. The adapter's load-more callback advances
 * page_index and resends the same map; onApiSuccess appends records to mBeanList and notifies the
 * adapter, while onApiFailed rolls the page back. The counter, the request map and the row list
 * are state shared across these callbacks.
 */
package com.evvalio.jiagallery.designcase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.api.home.designCase.SpaceLabelInteractor;
import com.selsavex.android.data.entity.designcase.SpaceLabelBean;
import com.selsavex.android.data.entity.designcase.SpaceLabelResult;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.listener.OnItemClickListener;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.adapter.SpaceLabelAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.recycler.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class SpaceLabelFragment extends BaseFragment implements SpaceLabelInteractor.OnSpaceLableApiListener {

    public NBSTraceUnit _nbs_trace;
    private BaseViewHolder mViewHolder;
    private SpaceLabelInteractor mInfoInteractor;
    private RecyclerView mRecyclerView;
    private SpaceLabelAdapter mSpaceLabelAdapter;
    private Bundle mBundle;
    /**
     * Display width in pixels; half of it becomes each column's image width.
     */
    private int mShowWidth;
    /**
     * Zero-based page last requested, starting at 0 for the first load and copied into
     * currentParams whenever it changes.
     */
    protected int page_index = 0;
    /**
     * Request body source, built once and serialized to JSON on every request; only page_index is
     * changed after it is built.
     */
    private HashMap<String,Object> currentParams;
    /**
     * Rows in load order, handed to the adapter and only appended to in this class.
     */
    List<SpaceLabelBean> mBeanList = new ArrayList<>();


    /**
     * Arguments go under the same keys that setCurrentParams and the item click handler read back,
     * so a renamed key must change in all three places.
     */
    public static SpaceLabelFragment newInstance(String title, String design_case_id, String category_id, String label_id) {

        Bundle args = new Bundle();
        SpaceLabelFragment fragment = new SpaceLabelFragment();
        args.putString("title",title);
        args.putString("design_case_id",design_case_id);
        args.putString("category_id",category_id);
        args.putString("label_id",label_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Position supplied through setIndex and reported by getObjectId; it stays 0 if setIndex is
     * never called.
     */
    private int index;

    public void setIndex(int index){
        this.index = index;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.evvalio.jiagallery.designcase.SpaceLabelFragment");
        View mView = inflater.inflate(R.layout.fragment_space_lable,null);
        mViewHolder = new BaseViewHolder(mView);
        // Must be read before initAdapter, which hands half of it to the adapter; a 1080-pixel
        // display gives each column 540.0.
        mShowWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mBundle = getArguments();
        // Needs mBundle from the line above; the first map carries page_index 0.
        setCurrentParams();
        // initView must run before initAdapter, because initAdapter configures mRecyclerView.
        initView();
        initAdapter();
        mInfoInteractor = new SpaceLabelInteractor();
        // The listener is set before the first request so its reply reaches onApiSuccess or
        // onApiFailed here.
        mInfoInteractor.setApiListener(this);
        mInfoInteractor.getSpaceLableList(Util.objectToJson(currentParams));
        showProgress();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),container,"com.evvalio.jiagallery.designcase.SpaceLabelFragment");
        return mView;
    }

    private void setCurrentParams() {
        // The map is built only once, and later changes go through put on the same map; an absent
        // argument key becomes a null value, since Bundle.getString returns null for it.
        if(currentParams == null) {
            currentParams = new HashMap<>();
            currentParams.put("design_case_id", mBundle.getString("design_case_id"));
            currentParams.put("category_id", mBundle.getString("category_id"));
            currentParams.put("label_id", mBundle.getString("label_id"));
            currentParams.put("page_index", page_index);
            // Fixed page size of 10: with a server total of 23, pages 0, 1 and 2 bring the list to
            // 10, 20 and 23 rows.
            currentParams.put("page_size", 10);
        }
    }

    private void initView()
    {
        mRecyclerView = mViewHolder.getView(R.id.recycler_view);
    }

    /**
     * The page advances before the request, so the first load-more sends page_index 1. A failed
     * request steps the counter back.
     */
    private void loadMoreListData() {
        page_index++;
        currentParams.put("page_index", page_index);
        mInfoInteractor.getSpaceLableList(Util.objectToJson(currentParams));
    }



    private void initAdapter() {
        mSpaceLabelAdapter = new SpaceLabelAdapter(mBeanList);
        mSpaceLabelAdapter.setViewImgShowWidth(mShowWidth / 2.0f);
        mSpaceLabelAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreListData();
            }
        });
        // Two vertical columns, matching the half-width image size given to the adapter.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mSpaceLabelAdapter);
        // 19 dp of spacing, converted to pixels for the current display density.
        final SpaceItemDecoration decoration = new SpaceItemDecoration(Util.dip2px(getContext(), 19));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is resolved through the adapter to the tapped bean; the viewer gets
                // its id plus this fragment's three ids and title from the arguments.
                SpaceLabelBean bean = (SpaceLabelBean)adapter.getItem(position);
                Intent intent = SnapablePicActivity.getStartIntent(getContext(),bean.getId(),mBundle.getString("design_case_id"),mBundle.getString("category_id"),mBundle.getString("label_id"),mBundle.getString("title"));
                startActivity(intent);
            }
        });
    }


    @Override
    public void onApiSuccess(Object entity) {
        // Dismissed on every response, although showProgress is called only for the first request.
        progress.dismiss();
        // Ends the adapter's loading state before the data changes.
        mSpaceLabelAdapter.loadMoreComplete();
        // Any other entity type changes nothing beyond the loading state reset above.
        if (entity instanceof SpaceLabelResult) {
            SpaceLabelResult result = (SpaceLabelResult) entity;
            final int oldCount = mBeanList.size();
            final List<SpaceLabelBean> newData = result.getRecords();
            // A null or empty page adds nothing, which leaves deltaCount at 0.
            if(newData!=null&&!newData.isEmpty()) {
                mBeanList.addAll(newData);
            }
            final int deltaCount = mBeanList.size() - oldCount;

            // The first page redraws the whole grid; later pages report only the inserted range,
            // so 10 old rows plus 10 new ones insert positions 10 to 19.
            if(page_index == 0) {
                mSpaceLabelAdapter.notifyDataSetChanged();
            }else {
                mSpaceLabelAdapter.notifyItemRangeInserted(oldCount, deltaCount);
            }
            final int nowCount = mBeanList.size();
            // Stops further load-more once the rows held reach the server total: with a total of
            // 23, 20 rows keep paging and 23 end it; a total of 0 ends it on the first reply.
            if(nowCount >= result.getTotal()) {
                mSpaceLabelAdapter.loadMoreEnd();
            }
        }
    }



    @Override
    public void onApiFailed() {
        // A failure hides progress, marks the load-more row failed so a tap asks again, and steps
        // page_index back to the last loaded page. The list keeps its current values.
        progress.dismiss();
        mSpaceLabelAdapter.loadMoreFail();
        // The guard keeps page_index at 0 when the first request fails.
        if (page_index > 0) {
            page_index--;
            currentParams.put("page_index", page_index);
        }
    }

    @Override
    protected String getObjectId() {
        return String.valueOf(index);
    }

    @Override
    public String getPageId() {
        // Fixed identifier for this screen, supplied to BaseFragment.
        return "page_inspiration_list";
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate and the end marker follows it, so the measured
        // span includes the base class's work.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }
    /**
     * Begin and end markers bracket super.onResume here and super.onStart below, so each span
     * covers the base class's work.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.evvalio.jiagallery.designcase.SpaceLabelFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.evvalio.jiagallery.designcase.SpaceLabelFragment");
    }
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.evvalio.jiagallery.designcase.SpaceLabelFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.evvalio.jiagallery.designcase.SpaceLabelFragment");
    }
}
