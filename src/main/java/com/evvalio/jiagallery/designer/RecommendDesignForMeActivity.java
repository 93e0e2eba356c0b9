/*
 * Lists recommended design cases under a fixed header, with an app bar whose icon and title
 * colours follow its collapse state. onCreate wires a presenter to this screen as its view, then
 * builds the views and the adapter, then asks for the list. The presenter replies through
 * setRecommendObjectResult, which appends records to the list the adapter draws. Tapping a card
 * opens that case. The other buttons either start the custom-made flow or close the screen.
 */
package com.evvalio.jiagallery.designer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.custommade.RecommendObjectBean;
import com.selsavex.android.data.entity.custommade.RecommendObjectResult;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.selsavex.android.domain.custommade.CustomMadePresenter;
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
import com.evvalio.jiagallery.custommade.CustomMadeStepActivity;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class RecommendDesignForMeActivity extends BaseActivity implements View.OnClickListener, CustomMadePresenter.ICustomMadeView {

    public NBSTraceUnit _nbs_trace;

    private TextView mUserName;

    private ImageButton mImgBack;

    private RecyclerView mRecyclerView;

    /**
     * The adapter is handed this same list instance, so addAll followed by notifyDataSetChanged is
     * enough to refresh the display. Swapping in a new list object would leave the adapter showing
     * the old one.
     */
    List<RecommendObjectBean> mList;

    CustomMadePresenter presenter;

    BaseQuickAdapter mAdapter;
    private AppBarLayout mAppBarLayout;
    private View tranBar;

    /**
     * Two app bar states: FOLD (0) is collapsed and DEVELOP (1) is fully expanded. The start value
     * is FOLD, but colours only change once the offset listener runs.
     */
    private final int APPBARL_STATUS_FOLD = 0;
    private final int APPBARL_STATUS_DEVELOP = 1;
    private int appbar_status = APPBARL_STATUS_FOLD;


    @NonNull
    @Override
    public String getPageId() {
        return "page_designer_recommend";
    }

    @Override
    public String getRequiredJson() {
        return null;
    }

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RecommendDesignForMeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_design_for_me);
        tranBar=findViewById(R.id.tranbar);
        // On API 23 and above, the status bar is hidden and the tranBar placeholder is shown. On
        // older versions the placeholder is removed from layout with GONE.
        if(Build.VERSION.SDK_INT >= 23) {
            //版本适配问题
            StatusBarUtils.setStatusBarHid(this);
            tranBar.setVisibility(View.VISIBLE);
        }else{
            tranBar.setVisibility(View.GONE);
        }
        // Order matters here. initAdapter uses mRecyclerView, which initView assigns.
        // setRecommendObjectResult uses mList and mAdapter, so the request has to go out after
        // both exist.
        presenter = new CustomMadePresenter();
        presenter.setView(this);
        initView();
        initAdapter();
        presenter.getRecommendList();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The header is inflated against the RecyclerView so it gets proper layout params.
     * attachToRoot is false because the adapter adds it as a header itself.
     */
    private View getHeardView() {
        return getLayoutInflater().inflate(R.layout.layout_recommend_design_content1, mRecyclerView, false);
    }


    private void initAdapter() {
        mList = new ArrayList<>();
        // Binds each RecommendObjectBean to one list row. It sets the images, name, gold badge and
        // a one-line summary of title, style, house type and area.
        mAdapter = new BaseQuickAdapter<RecommendObjectBean, BaseViewHolder>(R.layout.item_recommend_designer_case_list, mList) {

            @Override
            protected void convert(BaseViewHolder helper, RecommendObjectBean item) {

                JiaSimpleDraweeView itemImg = (JiaSimpleDraweeView) helper.getView(R.id.iv_design_case_img);
                // 案例图片
                if (item.getImage() != null)
                    itemImg.setImageUrl(item.getImage().getUrl());

                // The whole row and the case image each get their own CaseClick carrying the same
                // id, so tapping either one opens the same case.
                helper.getView(R.id.parent).setOnClickListener(new CaseClick(mContext, item.getId()));

                itemImg.setOnClickListener(new CaseClick(mContext, item.getId()));

                JiaSimpleDraweeView designerImg = (JiaSimpleDraweeView) helper.getView(R.id.iv_design_case_designer);
                // 设计师头像
                designerImg.setImageUrl(item.getUserPhoto());

                helper.setText(R.id.tv_desigh_title, item.getUserName());
                // The gold designer badge is visible only when the flag is exactly 1.
                helper.setVisible(R.id.is_gole_design, item.getIsGoldenDesigner() == 1);
                // Builds "[title] style|houseType|area", skipping any empty part. For example,
                // title "A", style "Modern" and the rest empty gives "[A] Modern|", and the check
                // below trims that to "[A] Modern".
                StringBuffer houseStyle = new StringBuffer();
                if (!TextUtils.isEmpty(item.getTitle())) {
                    houseStyle.append("[");
                    houseStyle.append(item.getTitle());
                    houseStyle.append("] ");
                }
                if (!TextUtils.isEmpty(item.getStyle())) {
                    houseStyle.append(item.getStyle());
                    houseStyle.append("|");
                }
                if (!TextUtils.isEmpty(item.getHouseType())) {
                    houseStyle.append(item.getHouseType());
                    houseStyle.append("|");
                }
                if (!TextUtils.isEmpty(item.getArea())) {
                    houseStyle.append(item.getArea());
                }
                // Drops one trailing '|', which is left over when the last non-empty part was
                // style or house type. The length check protects an all-empty line from
                // charAt(-1).
                if (houseStyle.length() > 0 && houseStyle.charAt(houseStyle.length() - 1) == '|') {
                    houseStyle = new StringBuffer(houseStyle.substring(0, houseStyle.length() - 1));
                }
                helper.setText(R.id.tv_designer_info, houseStyle.toString());
            }
        };
        // The header is added before setAdapter, so it sits at position 0 ahead of the records.
        mAdapter.addHeaderView(getHeardView());
        mRecyclerView.setAdapter(mAdapter);
        // 滚动到顶部
        mRecyclerView.scrollToPosition(0);
        // Repeats the scroll to the top 200 ms later, through the view's message queue.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(0);
            }
        }, 200);

    }


    private void initView() {

        // 用户名
        mUserName = (TextView) getView(R.id.tv_user_name);

        // 返回按钮
        mImgBack = (ImageButton) getView(R.id.ibtn_back);

        // 立即前往
        getView(R.id.go_next).setOnClickListener(this);

        // 返回事件监听
        mImgBack.setOnClickListener(this);

        mRecyclerView = (RecyclerView) getView(R.id.recycler_view);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appbar, int offset) {
                // Offset 0 means fully expanded and sets DEVELOP. An absolute offset at or beyond
                // the total scroll range means collapsed and sets FOLD. With a range of 300, an
                // offset of -150 keeps the previous state, and -300 switches to FOLD. The check
                // runs on every callback.
                if (offset == 0) {
                    appbar_status = APPBARL_STATUS_DEVELOP;
                } else if (Math.abs(offset) >= appbar.getTotalScrollRange()) {
                    appbar_status = APPBARL_STATUS_FOLD;
                }
                checkAppBarStatus(appbar_status);
            }
        });
    }


    /**
     * FOLD gives a black back icon and dark title text. DEVELOP gives a white icon and white text.
     * Any other value changes nothing.
     */
    private void checkAppBarStatus(int status) {
        switch (status) {
            case APPBARL_STATUS_FOLD:
                mImgBack.setImageResource(R.drawable.icon_back_black);
                mUserName.setTextColor(getResources().getColor(R.color.color_333333));
                break;
            case APPBARL_STATUS_DEVELOP:
                mImgBack.setImageResource(R.drawable.icon_back_while);
                mUserName.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // go_next opens CustomMadeStepActivity, and the back button closes this screen.
        switch (v.getId()) {
            case R.id.go_next:
                startActivity(new Intent(this, CustomMadeStepActivity.class));
                break;
            case R.id.ibtn_back:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setRecommendObjectResult(RecommendObjectResult result) {

        // Only successful results are used, and their records are appended to what is already
        // there, so a second call adds more rows rather than replacing them. Failed results change
        // nothing.
        if (result.isSuccess()) {
            mList.addAll(result.getRecords());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This screen acts only on the recommend-list callback, so this method and the other presenter
     * callbacks below are left empty.
     */
    @Override
    public void showFailedToast() {

    }

    @Override
    public void setDailyListResult(DistrictListResultBean result) {

    }

    @Override
    public void setBidSuccessResult(BidSuccessResult bidSuccessResult) {

    }

    @Override
    public void setReservationInfo(ReservationInfoResult reservationInfoResult) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle overrides below each wrap the superclass call with
        // instrumentation hooks. onStop reports the stop before calling super.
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
    class CaseClick implements View.OnClickListener {
        private Context context;
        private int designId;

        CaseClick(Context context, int designId) {
            this.context = context;
            this.designId = designId;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            startActivity(SnapableActivity.getStarIntent(context,designId+"",0));
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
