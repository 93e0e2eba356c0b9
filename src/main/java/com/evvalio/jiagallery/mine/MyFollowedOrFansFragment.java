/*
 * Shows a paged list of users related to one user, either fans or followed users depending on the
 * type argument, inside a host activity. newInstance stores the user id and type in the arguments,
 * and onCreate reads them back. onViewCreated builds the adapter and presenter and asks for the
 * first page. setResponse fills the list, while pageIndex, read by getJsonParams, tracks the next
 * page. A ResponseListener set by the host sees each raw response. Follow taps go to onFollow,
 * which updates the row locally and sends the change through the presenter, asking for
 * confirmation first when the user unfollows from their own list.
 */
package com.evvalio.jiagallery.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.mine.FanFollowCountResult;
import com.selsavex.android.data.entity.mine.UserListEntity;
import com.selsavex.android.data.entity.mine.UserListResult;
import com.selsavex.android.domain.mine.fansor.FansFollowsPresenter;
import com.selsavex.android.domain.mine.fansor.IFansFollowsPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.AbsActivity;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MyFollowedOrFansFragment extends BaseFragment implements IFansFollowsPresenter.IFansFollowsView, FanOrFollowAdapter.OnFollowListener, BaseQuickAdapter.RequestLoadMoreListener {
    public NBSTraceUnit _nbs_trace;
    FanOrFollowAdapter mAdapter;

    FansFollowsPresenter presenter;
    /**
     * Zero-based index of the next page, advanced only after a non-empty page; the page size is
     * fixed at 10.
     */
    int pageIndex = 0;
    int pageSize = 10;

    private String userId;
    /**
     * type goes straight to the presenter for every page. The empty view treats 1 as the fans
     * wording and any other value as the following wording, and getObjectId maps 2 to "0" and
     * anything else to "1".
     */
    private int type;
    private RecyclerView recyclerView;
    /**
     * Optional host callback; when it is null, responses only feed the list.
     */
    private ResponseListener responseListener;

    /**
     * onCreate reads both values back under these same keys. onFollow and getEmptyView compare
     * userId with the signed-in user's id, so they expect a non-null userId.
     */
    public static final MyFollowedOrFansFragment newInstance(String userId, int type) {
        MyFollowedOrFansFragment fragment = new MyFollowedOrFansFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("UserId", userId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Without arguments, userId stays null and type stays 0.
        if (getArguments() != null) {
            userId = getArguments().getString("UserId");
            type = getArguments().getInt("type");
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.mine.MyFollowedOrFansFragment");
        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.mine.MyFollowedOrFansFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        mAdapter = new FanOrFollowAdapter(null);
        mAdapter.setFollowListener(this);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mAdapter.setShowTime(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A 40 px top padding with clipToPadding off keeps a gap above the first row while letting
        // rows scroll through it.
        recyclerView.setPadding(0, 40, 0, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setAdapter(mAdapter);
        // The presenter and view are linked before the first request so the reply can reach
        // setResponse.
        presenter = new FansFollowsPresenter();
        presenter.setView(this);
        showProgress();
        // pageIndex is still 0 here, so the first request sends page_index 0.
        presenter.getFansOrFollows(type);
    }

    @Override
    public String getJsonParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("current_user_id", app.getUserId_2());
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        return Util.objectToJson(params);
    }

    @Override
    public void setResponse(UserListResult resp) {
        mAdapter.loadMoreComplete();
        // The listener gets the response before any paging happens, even when it is null.
        if (responseListener != null) {
            responseListener.onResp(resp);
        }
        // Null records count as a failed load and leave pageIndex unchanged. An empty list ends
        // paging. Otherwise page 0 replaces the rows and later pages append; for example, a second
        // page of 10 rows brings the list to 20 and pageIndex to 2.
        if (resp != null) {
            List<UserListEntity> resultList = resp.getRecords();
            if (resultList != null) {
                if (resultList.isEmpty()) {
                    mAdapter.loadMoreEnd();
                } else {
                    if (pageIndex == 0) {
                        mAdapter.setNewData(resp.getRecords());
                    } else {
                        mAdapter.addData(resultList);
                    }
                    pageIndex++;
                }
            } else {
                mAdapter.loadMoreFail();
            }
        }
        // The isAdded check guards getEmptyView, which inflates from the fragment's context, so a
        // response after detach leaves the list without an empty view.
        if (mAdapter.getItemCount() == 0 && isAdded()) {
            mAdapter.setEmptyView(getEmptyView());
        }
    }

    @Override
    public void setFollow(FollowResult resp) {

    }

    @Override
    public void setFansFollowCount(FanFollowCountResult resp) {

    }

    @Override
    public void showProgress() {
        // Progress is shown only through a host that is an AbsActivity; in any other host, or once
        // detached, the call does nothing.
        if (getActivity() != null && (getActivity() instanceof AbsActivity)) {
            ((AbsActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    protected String getObjectId() {
        // For example, type 2 gives "0", while type 1 or any other value gives "1".
        return type == 2 ? "0" : "1";
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && (getActivity() instanceof AbsActivity)) {
            ((AbsActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onFollow(final int position, final String mUserId, final boolean isfollow) {
        // There are two paths. Unfollowing from your own list first shows a dialog, and only on
        // confirm sends the change, sets follow type 0 and lowers the fan count. Every other tap
        // applies at once. For example, a count of 3 becomes 2 on unfollow, a count of 0 stays 0,
        // and following raises 3 to 4 with type 1.
        final UserListEntity entity = mAdapter.getItem(position);
        int followType = entity.getFollowType();
        if (userId.equals(app.getUserId_2()) && isfollow) {
            DialogUtils.TwoButtonShowMessageDialog(getContext(),"您是否需要取消关注该用户？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int count = entity.getFanAmount();
                    presenter.attention(app.getUserId_2(), mUserId, !isfollow);
                    entity.setFollowType(0);
                    if (count > 0) {
                        count--;
                    } else {
                        count = 0;
                    }
                    entity.setFanAmount(count);
                    mAdapter.notifyItemChanged(position);
                }
            }, false);
        } else {
            int count = entity.getFanAmount();
            presenter.attention(app.getUserId_2(), mUserId, !isfollow);
            // Follow type becomes 0 after an unfollow and 1 after a follow.
            entity.setFollowType(isfollow ? 0 : 1);
            if (isfollow) {
                if (count > 0) {
                    count--;
                } else {
                    count = 0;
                }
            } else {
                count++;
            }
            entity.setFanAmount(count);
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (presenter != null) {
            // Each load-more asks again with the same type; the page comes from pageIndex.
            presenter.getFansOrFollows(type);
        }
    }

    /**
     * The wording depends on two facts. Type 1 gives the "no one follows" text and any other type
     * the "hasn't followed anyone" text. Each has a 你 form when the list is the signed-in user's
     * own and a TA form otherwise.
     */
    private View getEmptyView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_nofollow_user, null);
        TextView tvEmptyText = (TextView) v.findViewById(R.id.emptyText);
        String text = "TA还没关注过任何用户";
        if (userId.equals(app.getUserId_2())) {
            text = "你还没关注过任何用户";
        }
        if (type == 1) {
            text = "还没有用户关注TA";
            if (userId.equals(app.getUserId_2())) {
                text = "还没有用户关注你";
            }
        }
        tvEmptyText.setText(text);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listeners stops the adapter from calling back into the destroyed fragment.
        if (mAdapter != null) {
            mAdapter.setFollowListener(null);
            mAdapter.setOnLoadMoreListener(null, null);
        }
    }

    /**
     * Responses that arrive before this is called are not passed on.
     */
    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    static class MyItemDecoration extends RecyclerView.ItemDecoration {

        private Paint dividerPaint;
        private Context context;

        public MyItemDecoration(Context context) {
            this.context = context;
            dividerPaint = new Paint();
            dividerPaint.setColor(context.getResources().getColor(R.color.color_main_background));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try {
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.top = (int) context.getResources().getDimension(R.dimen.padding_10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int count = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            if (count > 0) {
                float bottom = parent.getChildAt(0).getTop();
                float top = bottom - (int) context.getResources().getDimension(R.dimen.padding_10);
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }

    }

    /**
     * Callback for the host: onResp receives every list response, null included.
     */
    public interface ResponseListener {
        void onResp(UserListResult resp);
    }

    @Override
    protected String getPageId() {
        // Fixed page id for every type, unlike getObjectId, which varies with it.
        return "page_user_related_list";
    }

    /**
     * This override and the next two only report session pause, resume and start to the monitoring
     * agent around the super calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.mine.MyFollowedOrFansFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.MyFollowedOrFansFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.mine.MyFollowedOrFansFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.MyFollowedOrFansFragment");
    }
}
