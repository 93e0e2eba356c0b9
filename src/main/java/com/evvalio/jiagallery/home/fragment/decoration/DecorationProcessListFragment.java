/*
 * Shows one list of decoration-process strategies for the StrategyLabel stored in the fragment
 * arguments. onCreateView reads the label, creates the presenter and adapter, and requests data by
 * the label's path with a JSON body holding the label id and user id. onViewCreated binds the list
 * and shows progress, and setDecorationProcess appends whatever arrives. Follow taps reach the
 * fragment as EventBus events, and only the fragment whose label id hash matches the event
 * forwards them to the presenter. The label's path also chooses the page id.
 */
package com.evvalio.jiagallery.home.fragment.decoration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.HashCodeUtil;
import com.selsavex.android.data.entity.new_strategy.SecondaryStrategyResult;
import com.selsavex.android.data.entity.new_strategy.StrategyLabel;
import com.selsavex.android.domain.decoration.DecorationProcessPresenter;
import com.selsavex.android.domain.decoration.IDecorationProcessPresenter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ScrollAbleFragment;
import com.evvalio.jiagallery.home.events.EventDecorationProcessAttention;
import com.evvalio.jiagallery.home.fragment.decoration.adapter.DecorationProcessAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class DecorationProcessListFragment extends ScrollAbleFragment implements IDecorationProcessPresenter.IDecorationPresenterView {

    public NBSTraceUnit _nbs_trace;

    DecorationProcessPresenter mPresenter;

    protected static final int REQUEST_CODE_LOGIN = 1002;

    /**
     * Given to the adapter at creation; results are appended and never cleared.
     */
    List<StrategyLabel> mList;
    private RecyclerView recyclerView;
    private DecorationProcessAdapter adapter;
    JiaProgressBar progressBar;
    /**
     * Set by the host through setIndex and reported by getObjectId.
     */
    private int index;
    private String title = "";

    private StrategyLabel parentLabel;

    /**
     * The title is copied from the label at once, while the label itself travels in the arguments
     * under extra_label; onCreateView needs that label to be non-null.
     */
    public static final DecorationProcessListFragment newInstance(StrategyLabel label) {
        DecorationProcessListFragment fragment = new DecorationProcessListFragment();
        if (label != null)
            fragment.setTitle(label.getTitle());
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("extra_label", label);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Sends the label's user id and its current follow flag to the presenter.
     */
    public void clickAttention(StrategyLabel label) {
        boolean isAttent = label.getHasFollow();
        mPresenter.attention(label.getUserId(), isAttent);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Progress is hidden first, so it also goes away on a null result; non-empty strategy lists
     * are appended to mList, so repeated deliveries accumulate.
     */
    @Override
    public void setDecorationProcess(SecondaryStrategyResult result) {
        progressBar.setVisibility(View.GONE);
        if (result == null) {
            return;
        }
        if (result.getDataResponse() != null && !result.getDataResponse().getStrategyList().isEmpty()) {
            mList.addAll(result.getDataResponse().getStrategyList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getUserId_2() {
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.decoration.DecorationProcessListFragment");
        // Registration is guarded so a repeated onCreateView on the same instance does not
        // register twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments().getParcelable("extra_label") != null) {
            parentLabel = getArguments().getParcelable("extra_label");
        }
        mList = new ArrayList<>();
        mPresenter = new DecorationProcessPresenter(this);
        adapter = new DecorationProcessAdapter(mList);
        // parentLabel must have come from the arguments by this point; the label id and path are
        // read from it here.
        adapter.setLabelId(parentLabel.getId());
        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);
        // The request goes out before onViewCreated binds the list and finds the progress bar.
        mPresenter.getDecorationProcessData(parentLabel.getPath(), getParamsJson());
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.home.fragment.decoration.DecorationProcessListFragment");
        return view;
    }

    /**
     * Builds the request body as a JSON object with keys id and user_id, e.g. label id 12 and user
     * id u1 give those two entries.
     */
    private String getParamsJson() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", parentLabel.getId());
        map.put("user_id", MainApplication.getInstance().getUserId_2());
        return Util.objectToJson(map);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (JiaProgressBar) view.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The adapter is also tied to the list it is set on, after the layout manager and adapter
        // are in place.
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Several list fragments can be registered at once; only the one whose label id hash equals
     * the event's hash forwards the tap to clickAttention.
     */
    @Subscribe
    public void onEvent(EventDecorationProcessAttention event) {
        if (HashCodeUtil.hashCode(parentLabel.getId()) == event.getHasdCode()) {
            clickAttention(event.getLabel());
        }
    }

    /**
     * The paths stage, space and style map to their own page ids; any other path, an empty path or
     * a missing label falls back to the base page id.
     */
    @Override
    public String getPageId() {
        if (parentLabel != null && !TextUtils.isEmpty(parentLabel.getPath())) {
            String pathId = parentLabel.getPath();
            if ("stage".equals(pathId)) {
                return "page_zx_stage_list";
            } else if ("space".equals(pathId)) {
                return "page_space_stage_list";
            } else if ("style".equals(pathId)) {
                return "page_style_stage_list";
            }
        }
        return super.getPageId();
    }

    /**
     * The object id is the index set through setIndex, as text, and is 0 if it was never set.
     */
    @Override
    protected String getObjectId() {
        return String.valueOf(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.home.fragment.decoration.DecorationProcessListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.decoration.DecorationProcessListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.home.fragment.decoration.DecorationProcessListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.home.fragment.decoration.DecorationProcessListFragment");
    }

    @Override
    public void showFailedToast() {

    }
}
