/*
 * Shows one label's feed of home-style posts as a two-column staggered grid, loaded page by page
 * through SpaceLabelPresenter, for which the fragment acts as the view. onCreateView works out the
 * column width, builds the list and asks for the first page. getHomeStyleLabelJson builds the
 * request data, and setHomeStyleLabelResult takes the rows that come back. pageIndex is the shared
 * paging state: the request data carries it, each non-empty result raises it, and refresh sets it
 * back to 0. Each bound row sizes its cover to the column width and, for two entity types, opens a
 * detail screen on click.
 */
package com.evvalio.jiagallery.home.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.JiaChannel;
import com.selsavex.android.data.entity.home.FocusListResult;
import com.selsavex.android.data.entity.home.HomeStyleLabelBean;
import com.selsavex.android.data.entity.home.HomeStyleLabelResult;
import com.selsavex.android.domain.home.homepage.ISpaceLabelPresenter;
import com.selsavex.android.domain.home.homepage.SpaceLabelPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class HomeLabelFragment extends BaseFragment implements ISpaceLabelPresenter.ISpaceLabelView {

    private RecyclerView recyclerView;
    private JiaProgressBar progressBar;
    private SpaceLabelPresenter mPresenter;
    /**
     * Next page to ask for. It starts at 0, rises by one only for a non-empty result, and refresh
     * and onRefreshBegin set it back to 0.
     */
    private int pageIndex = 0;
    private String label;
    private String pageId;
    private BaseQuickAdapter<HomeStyleLabelBean, BaseViewHolder> adapter;
    /**
     * This is the adapter's backing list, handed over in getAdapter, so every change here is
     * followed by a notify call on adapter.
     */
    private List<HomeStyleLabelBean> homeItems = new ArrayList<>();

    /**
     * onCreate reads both keys back from getArguments, so the fragment must be built here or given
     * a Bundle with the same keys.
     */
    public static HomeLabelFragment newInstance(String label, String pageId) {
        HomeLabelFragment fragment = new HomeLabelFragment();
        Bundle args = new Bundle();
        args.putString("label", label);
        args.putString("pageId", pageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment receives events for its
        // whole lifetime.
        EventBus.getDefault().register(this);
        mPresenter = new SpaceLabelPresenter();
        // The presenter gets its view here, before onCreateView makes the first request.
        mPresenter.setView(this);
        label = getArguments().getString("label");
        pageId = getArguments().getString("pageId");
        // pageId is passed to track in onCreate, onResume and onPause, and it travels as
        // source_key on detail intents.
        track.onPageCreate(pageId);
    }

    /**
     * Going back to page 0 makes the next result replace homeItems instead of adding to them.
     */
    public void refresh() {
        pageIndex = 0;
        mPresenter.getHomeStyleLabelList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Column width in px: screen width minus 28 dp and the recycler's side padding, halved.
        // The 28 dp equals two columns with 7 dp item offsets on each side. With 28 dp = 84 px and
        // 7 dp = 21 px of padding per side on a 1080 px screen, each column is
        // (1080 - 84 - 42) / 2 = 477 px. It must be set before any item binds, because
        // dealRealHeight divides by it.
        mShowWidth = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - Util.dip2px(getActivity(), 28)
                - 2 * (int) getResources().getDimension(R.dimen.padding_7)) / 2;
        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        int padding7 = (int) getResources().getDimension(R.dimen.padding_7);
        // The cast requires the recycler's parent in layout_recycler_only to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        recyclerView.setLayoutParams(params);
        // This 7 dp side padding is part of the width taken away when mShowWidth is computed
        // above.
        recyclerView.setPadding(padding7, 0, padding7, 0);
        recyclerView.setHasFixedSize(false);
        // Two vertical columns, matching the halving in mShowWidth.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(getActivity()));
        progressBar = (JiaProgressBar) view.findViewById(R.id.progressbar);
        // The adapter must exist before the load-more listener is attached. Each load-more call
        // asks for whatever page pageIndex names at that moment.
        adapter = getAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getHomeStyleLabelList();
            }
        });
        recyclerView.setAdapter(adapter);
        // Asks for the first page. The progress bar stays visible until setHomeStyleLabelResult
        // hides it.
        mPresenter.getHomeStyleLabelList();
        showProgress();
        return view;
    }

    @Override
    public void onResume() {
        track.onPageLoaded(pageId);
        super.onResume();
    }

    @Override
    public void onPause() {
        track.onPagePause(pageId);
        super.onPause();
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void showProgress() {
        // progressBar is null until onCreateView runs, so earlier calls do nothing.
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
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only resets the page counter; it starts no request.
     */
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        pageIndex = 0;
    }

    @Override
    public String getCommendListJson() {
        return null;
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
    public String getHomeStyleLabelJson() {
        // The request data holds label, the current page_index and a fixed page_size of 10. city
        // is added only while the fragment is attached and the selected city is non-empty.
        HashMap hashMap = new HashMap();
        hashMap.put("label", label);
        hashMap.put("page_index", pageIndex);
        hashMap.put("page_size", 10);
        if(getActivity()!=null) {
            String city = JiaLocationManager.getInstance().getUserSelectCity(getActivity());
            if (!TextUtils.isEmpty(city)) {
                hashMap.put("city", city);
            }
        }
        return Util.objectToJson(hashMap);
    }

    @Override
    public void setFailureView() {

    }

    @Override
    public void setRecommendListResult(FocusListResult result) {

    }

    @Override
    public void setHomeStyleLabelResult(HomeStyleLabelResult result) {
        hideProgress();
        // Load-more is released first for every result, including null or empty ones.
        adapter.loadMoreComplete();
        // Example: a first page of 10 records clears the list, adds all 10, notifies a full change
        // and sets pageIndex to 1. A second page of 10 inserts at start 10 with count 10 and sets
        // pageIndex to 2.
        if (result != null && result.getRecords() != null && result.getRecords().size() > 0) {
            if (pageIndex == 0) {
                homeItems.clear();
                homeItems.addAll(result.getRecords());
                adapter.notifyDataSetChanged();
            } else {
                int start = homeItems.size();
                homeItems.addAll(result.getRecords());
                adapter.notifyItemRangeInserted(start, result.getRecords().size());
            }
            pageIndex++;
        } else {
            // An empty first page clears the old rows, so a refresh that returns nothing shows an
            // empty list. An empty later page keeps the rows and pageIndex, and only calls
            // loadMoreEnd.
            if (pageIndex == 0) {
                homeItems.clear();
                adapter.notifyDataSetChanged();
            }
            adapter.loadMoreEnd();
        }
    }

    @Subscribe
    public void onEvent(Object obj) {
    }

    // Scales the image height so that its width fits the column width.
    private float dealRealHeight(float width, float height) {
        // Example: a 1000 × 1500 image in a 477 px column gives 1500 / (1000 / 477) ≈ 715.5, which
        // the int cast in convert turns into 715.
        return (height / (width / mShowWidth));
    }

    /**
     * Column width in px. It stays 0 until onCreateView sets it.
     */
    int mShowWidth;


    /**
     * Puts 7 dp on the left and right of every item. The top gap is in raw px: 40 for layout
     * positions 0 and 1, the first two items, and 87 for every later item.
     */
    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        Context mContext;

        public SpacesItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = Util.dip2px(mContext, 7);
            outRect.right = Util.dip2px(mContext, 7);
            int pos = parent.getChildLayoutPosition(view);
            outRect.top = pos > 1 ? 87 : 40;
        }
    }

    /**
     * Binds each HomeStyleLabelBean to item_home_space. The cover is sized, the text fields are
     * filled and shortened, the label is coloured by type, and click listeners are attached.
     */
    private BaseQuickAdapter<HomeStyleLabelBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<HomeStyleLabelBean, BaseViewHolder>(R.layout.item_home_space, homeItems) {
            @Override
            protected void convert(BaseViewHolder helper, HomeStyleLabelBean item) {
                JiaSimpleDraweeView draweeView = (JiaSimpleDraweeView) helper.getView(R.id.cover_image);
                ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
                // The height keeps the image's aspect ratio at column width, and the same width
                // and height go to setImageUrl as the size to load.
                int mImageHeight = layoutParams.height = (int) dealRealHeight(item.getImage().getW(), item.getImage().getH());
                draweeView.setLayoutParams(layoutParams);
                draweeView.setImageUrl(item.getImage().getUrl(), mShowWidth, mImageHeight);
                JiaSimpleDraweeView avatar = (JiaSimpleDraweeView) helper.getView(R.id.user_avatar);
                avatar.setImageUrl(item.getUserPhoto());
                // The row_flag view is shown only when identity is 1.
                helper.setVisible(R.id.row_flag, item.getIdentity() == 1);
                if (!Util.isEmpty(item.getTitle())) {
                    String title = item.getTitle();
                    // Titles longer than 8 characters keep their first 8 and gain "...". A
                    // 10-character title becomes 11 characters; an 8-character title is left as
                    // is.
                    if (title.length() > 8) {
                        title = title.substring(0, 8) + "...";
                    }
                    helper.setText(R.id.title, title);
                }
                if (!Util.isEmpty(item.getUserName())) {
                    String userName = item.getUserName();
                    // Same 8-character cut as the title, applied to the user name.
                    if (userName.length() > 8) {
                        userName = userName.substring(0, 8) + "...";
                    }
                    helper.setText(R.id.user_name, userName);
                }
                helper.setText(R.id.label, item.getHouseType() + " / "
                        + item.getArea() + " / " + item.getStyle());
                // The label view is first passed true. Types 1 to 5 each set its text and their
                // own colour and background, and any other type passes false to setGone in the
                // default branch.
                helper.setGone(R.id.tv_state, true);
                TextView customLabel = (TextView) helper.getView(R.id.tv_state);
                switch (item.getType()) {
                    case 1:
                        customLabel.setText("" + item.getCustomLabel());
                        customLabel.setTextColor(getActivity().getResources().getColor(R.color.color_4790f2));
                        customLabel.setBackgroundResource(R.drawable.shape_rectangle_bg3_4790f2_5_f7faff);
                        break;
                    case 2:
                        customLabel.setText("" + item.getCustomLabel());
                        customLabel.setTextColor(getActivity().getResources().getColor(R.color.color_19d3e4));
                        customLabel.setBackgroundResource(R.drawable.shape_rectangle_bg4_19d3e4_5_f0feff);
                        break;
                    case 3:
                        customLabel.setText("" + item.getCustomLabel());
                        customLabel.setTextColor(getActivity().getResources().getColor(R.color.color_42bd56));
                        customLabel.setBackgroundResource(R.drawable.shape_rectangle_bg1_42bd56_5_f5fff7);
                        break;
                    case 4:
                        customLabel.setText("" + item.getCustomLabel());
                        customLabel.setTextColor(getActivity().getResources().getColor(R.color.color_ff7a1c));
                        customLabel.setBackgroundResource(R.drawable.shape_rectangle_bg2_ff7a1c_5_fff6ef);
                        break;
                    case 5:
                        customLabel.setText("" + item.getCustomLabel());
                        customLabel.setTextColor(getActivity().getResources().getColor(R.color.color_a740c5));
                        customLabel.setBackgroundResource(R.drawable.shape_rectangle_bg5_a740c5_5_fbf0ff);
                        break;
                    default:
                        helper.setGone(R.id.tv_state, false);
                }
                // The page-view string from getPageViewStr is filled into the read_info sentence.
                helper.setText(R.id.read_info, String.format("已有%s人浏览过", item.getPageViewStr()));

                // Cover, avatar and the whole row all open the same detail screen for this item.
                draweeView.setOnClickListener(new GoDetailClick(item));
                avatar.setOnClickListener(new GoDetailClick(item));
                helper.getView(R.id.parent).setOnClickListener(new GoDetailClick(item));
            }
        };

    }

    /**
     * Holds the bound item so that a click can build the matching detail intent.
     */
    class GoDetailClick implements View.OnClickListener {

        HomeStyleLabelBean labelBean;

        GoDetailClick(HomeStyleLabelBean labelBean) {
            this.labelBean = labelBean;
        }

        @Override
        public void onClick(View v) {
            // Entity type 1 opens SnapableActivity with the id as a string and 0, type 15 opens
            // NewLiveDiaryDetailActivity, and any other type does nothing. Both intents carry
            // pageId as source_key.
            if (labelBean.getEntityType() == 1) {
                Intent intent = SnapableActivity.getStarIntent(getActivity(),
                        "" + labelBean.getId(), 0);
                intent.putExtra("source_key", pageId);
                getActivity().startActivity(intent);
            } else if (labelBean.getEntityType() == 15) {
                Intent intent = NewLiveDiaryDetailActivity.getStartIntent(getActivity(),
                        "" + labelBean.getId());
                intent.putExtra("source_key", pageId);
                getActivity().startActivity(intent);
            }
        }
    }
}
