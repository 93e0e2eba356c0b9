/*
 * Shows a list of recommended designers and lets the user follow them one at a time or all at
 * once. onCreate builds the list and asks the presenter for data, sending a JSON body with the
 * saved city and the current user id. The presenter answers through the view callbacks, and
 * setRecommendListResult fills the adapter. Each row shows a photo, name, badge, up to three
 * pictures and a follow button; tapping the button changes the row at once and calls the
 * presenter. The follow-all button sends the id of every loaded designer, and setAllAttention
 * marks all loaded rows as followed when the call succeeds.
 */
package com.evvalio.jiagallery.designer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.home.DesignerListResult;
import com.selsavex.android.data.entity.home.RecommendDesignBean;
import com.selsavex.android.data.entity.home.RecommendDesignResult;
import com.selsavex.android.domain.designer.DesignerListPresenter;
import com.selsavex.android.domain.designer.IDesignerListPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.LinearItemDecoration;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class DesignerRecmdListActivity extends BaseActivity implements IDesignerListPresenter.IDesignerListView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * The city name is read once from the saved geocode in onCreate, so every request, refresh
     * included, sends this same value.
     */
    private String mCityName;
    private DesignerListPresenter mPresenter;
    private RecyclerView mRecyclerView;
    /**
     * Holds the designers now shown; the follow-all click and setAllAttention both work on its
     * data list.
     */
    private BaseQuickAdapter mQuickAdapter;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, DesignerRecmdListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The presenter gets this activity as its view before the first request at the end of
        // onCreate, so its result callbacks land here.
        mPresenter = new DesignerListPresenter();
        mPresenter.setView(this);
        SharePreferenceUtil util = new SharePreferenceUtil(this);
        this.mCityName = util.getGeocode().getCityName();
        this.setContentView(R.layout.activity_recycler_only);
        // The progress indicator stays up until setRecommendListResult, setAllAttention or
        // showFailedToast hides it.
        showProgress();
        this.mRecyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        this.mRecyclerView.setBackgroundResource(R.color.white);
        // Adds 45 dp of bottom padding, converted to pixels for the screen density, below the last
        // row.
        mRecyclerView.setPadding(0, 0, 0, Util.dip2px(this, 45.0F));
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
        // The follow-all button is handled by this activity's own onClick.
        this.findViewById(R.id.all_attention).setOnClickListener(this);
        this.findViewById(R.id.all_attention).setVisibility(View.VISIBLE);
        tvTitle.setText("推荐设计师");
        TextView ibtnRight = (TextView) this.findViewById(R.id.ibtn_right);
        ibtnRight.setVisibility(View.VISIBLE);
        ibtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A refresh sends the same city and user id again; a non-empty answer replaces the
                // rows through setNewData.
                showProgress();
                track.trackButton("refresh_follow_index_click");
                mPresenter.getRecommendDesignerList(getParams_2());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.transparent, R.dimen.padding_10, 1));
        mQuickAdapter = getAdapter();
        // The adapter starts empty; the request below fills it later through
        // setRecommendListResult.
        mQuickAdapter.bindToRecyclerView(mRecyclerView);
        mQuickAdapter.notifyDataSetChanged();
        mPresenter.getRecommendDesignerList(getParams_2());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String getParams_2() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("city", mCityName);
        String userId = MainApplication.getInstance().getUserId_2();
        map.put("user_id", userId);
        return Util.objectToJson(map);
    }

    private BaseQuickAdapter<RecommendDesignBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<RecommendDesignBean, BaseViewHolder>(R.layout.item_designer_recmd) {
            @Override
            protected void convert(final BaseViewHolder holder, final RecommendDesignBean item) {
                String tips = item.getTips();
                if (!TextUtils.isEmpty(tips)) {
                    holder.setText(R.id.descp, tips);
                } else {
                    holder.setText(R.id.descp, "");
                }
                // The row, the three pictures and the portrait all open the same designer's info
                // page.
                holder.getView(R.id.parent).setOnClickListener(new GoDesignClick(item.getDesignerId()));
                holder.getView(R.id.pic1).setOnClickListener(new GoDesignClick(item.getDesignerId()));
                holder.getView(R.id.pic2).setOnClickListener(new GoDesignClick(item.getDesignerId()));
                holder.getView(R.id.pic3).setOnClickListener(new GoDesignClick(item.getDesignerId()));
                holder.getView(R.id.row_portrait).setOnClickListener(new GoDesignClick(item.getDesignerId()));
                JiaSimpleDraweeView rowPortrait = (JiaSimpleDraweeView) holder.getView(R.id.row_portrait);
                rowPortrait.setImageUrl(item.getDesignerPhotoUrl());
                holder.setText(R.id.user_name, item.getDesignerName() + "");
                // The badge view is driven by the golden-designer value being exactly 1.
                holder.setGone(R.id.row_flag, item.getIsGoldenDesigner() == 1);
                JiaSimpleDraweeView pic1View = (JiaSimpleDraweeView) holder.getView(R.id.pic1);
                JiaSimpleDraweeView pic2View = (JiaSimpleDraweeView) holder.getView(R.id.pic2);
                JiaSimpleDraweeView pic3View = (JiaSimpleDraweeView) holder.getView(R.id.pic3);

                List<String> dataList = item.getImageList();
                int i = dataList.size();
                // Visibility follows the number of images: 1 shows only pic1, 2 shows pic1 and
                // pic2, and 3 shows all three. For 0 or more than 3 images, the three calls get
                // the same i > 3 value, which is false for an empty list and true for five images.
                switch (i) {
                    case 1:
                        holder.setVisible(R.id.pic1, true);
                        holder.setVisible(R.id.pic2, false);
                        holder.setVisible(R.id.pic3, false);
                        break;
                    case 2:
                        holder.setVisible(R.id.pic1, true);
                        holder.setVisible(R.id.pic2, true);
                        holder.setVisible(R.id.pic3, false);
                        break;
                    case 3:
                        holder.setVisible(R.id.pic1, true);
                        holder.setVisible(R.id.pic2, true);
                        holder.setVisible(R.id.pic3, true);
                        break;
                    default:
                        holder.setGone(R.id.pic1, i > 3);
                        holder.setGone(R.id.pic2, i > 3);
                        holder.setGone(R.id.pic3, i > 3);
                        break;
                }
                // Loads only the first three URLs, each at 750 by 750; with five URLs, pic1 to
                // pic3 get the first three and the other two are skipped.
                for (int j = 0; j < dataList.size(); j++) {
                    if (j == 0) {
                        pic1View.setImageUrl(dataList.get(j), 750, 750);
                    } else if (j == 1) {
                        pic2View.setImageUrl(dataList.get(j), 750, 750);
                    } else if (j == 2) {
                        pic3View.setImageUrl(dataList.get(j), 750, 750);
                    }
                }
                View followStatusView = holder.getView(R.id.ly_follow_status);
                // Draws the follow button from the item's current flag before the listener is
                // attached.
                hasAttantion(holder, item.isIsFollowed());
                followStatusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Items with designer id 0 are ignored, and no request is sent for them.
                        if (item.getDesignerId() == 0) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // Returns without any change when loginStatus reports false.
                        if (!LoginStatus.loginStatus(mContext)) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // The request carries the state from before the tap. The item's flag is
                        // then flipped and the button redrawn right away, without waiting for
                        // setAttention. Setting the result to OK tells the calling screen that
                        // follows may have changed.
                        boolean isFollow = item.isIsFollowed();
                        mPresenter.attention(MainApplication.getInstance().getUserId_2(), item.getDesignerId() + "", isFollow);
                        item.setIsFollowed(!isFollow);

                        hasAttantion(holder, item.isIsFollowed());
                        setResult(Activity.RESULT_OK);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
    }

    /**
     * Switches the follow button between its followed and not-followed drawable, icon, label and
     * text colour.
     */
    private void hasAttantion(BaseViewHolder helper, boolean isFollowed) {
        if (isFollowed) {
            helper.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_cdcdcd_rectangle_50);
            helper.setImageResource(R.id.img_follow_status, R.drawable.icon_followed);
            helper.setText(R.id.tv_follow_status, "已关注");
            helper.setTextColor(R.id.tv_follow_status, getResources().getColor(R.color.color_666666));
        } else {
            helper.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_ff7300_rectangle_50);
            helper.setImageResource(R.id.img_follow_status, R.drawable.icon_follow);
            helper.setText(R.id.tv_follow_status, "关注");
            helper.setTextColor(R.id.tv_follow_status, getResources().getColor(R.color.color_ff7300));
        }
    }

    @Override
    public void setListResult(DesignerListResult result) {

    }

    @Override
    public void setRecommendListResult(RecommendDesignResult result) {
        // Progress and load-more are closed first, so both end even when the result is null or
        // empty.
        hideProgress();
        mQuickAdapter.loadMoreComplete();
        if (result != null) {
            List<RecommendDesignBean> list = result.records;
            // A missing or empty list ends load-more and keeps the rows already shown, so a
            // refresh that returns nothing leaves the old list.
            if (list == null || list.isEmpty()) {
                mQuickAdapter.loadMoreEnd();
                return;
            }
            mQuickAdapter.setNewData(list);
            mQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAttention(FollowResult result) {
    }

    @Override
    public void setAllAttention(BaseResult result) {
        hideProgress();
        // On success every loaded item is marked followed and all rows rebind; on failure nothing
        // changes.
        if (result.isSuccess()) {
            List<RecommendDesignBean> list = mQuickAdapter.getData();
            for (RecommendDesignBean bean : list) {
                bean.setIsFollowed(true);
            }
            mQuickAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showFailedToast() {
        hideProgress();
    }

    private void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.all_attention) {
            if (!LoginStatus.loginStatus(getContext())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            showProgress();
            HashMap<String, Object> map = new HashMap<>();
            List<RecommendDesignBean> list = mQuickAdapter.getData();
            List<Integer> resultList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                resultList.add(list.get(i).getDesignerId());
            }
            String userId = MainApplication.getInstance().getUserId_2();
            map.put("user_id", userId);
            map.put("target_id_list", resultList);
            mPresenter.allAttention(Util.objectToJson(map));
            // The result is set to OK as soon as the request is sent, before any answer arrives.
            setResult(Activity.RESULT_OK);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    @NonNull
    public String getPageId() {
        return "page_recommend_designer";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @NBSInstrumented
    class GoDesignClick implements View.OnClickListener {

        private int mId = 0;

        GoDesignClick(int id) {
            this.mId = id;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            startActivity(InfoDesignActivity.getStartIntent(DesignerRecmdListActivity.this, mId));
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
