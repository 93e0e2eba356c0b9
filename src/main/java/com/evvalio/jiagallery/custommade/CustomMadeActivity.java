/*
 * Shows a screen of recommended design cases that the presenter loads into a RecyclerView, with a
 * header row on top. In onCreate, the presenter is created and bound to this view. Then initView,
 * then initAdapter, then the list request. The result comes back through setRecommendObjectResult,
 * which appends to mList; mList is the same list the adapter renders. An AppBarLayout offset
 * listener switches the back icon and the title colour when the bar is fully expanded or fully
 * collapsed. Clicks on the back button, the next button and the header button all go to one
 * onClick.
 */
package com.evvalio.jiagallery.custommade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.widget.dialogfragmnet.QiJiaBaoDialogFragment;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CustomMadeActivity extends BaseActivity implements View.OnClickListener, CustomMadePresenter.ICustomMadeView {

    public NBSTraceUnit _nbs_trace;
    private TextView mUserName;
    private ImageButton mImgBack;
    private AppBarLayout mAppBarLayout;
    private RecyclerView mRecyclerView;
    private final int APPBARL_STATUS_FOLD = 0;
    private final int APPBARL_STATUS_DEVELOP = 1;
    /**
     * Starts as FOLD. Between the two ends of the app bar's travel it keeps its last value, so the
     * colours change only at fully expanded or fully collapsed.
     */
    private int appbar_status = APPBARL_STATUS_FOLD;
    CustomMadePresenter persenter;
    BaseQuickAdapter mAdapter;
    List<RecommendObjectBean> mList;
    private View tranBar;

    @Override
    @NonNull
    public String getPageId() {
        return "page_quality_design_request";
    }

    @Override
    public String getRequiredJson() {
        return null;
    }

    /**
     * Builds an explicit intent for this screen with no extras.
     */
    public static Intent getStartIntent(Context context) {
        Intent cmIntent = new Intent();
        cmIntent.setClass(context, CustomMadeActivity.class);
        return cmIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts tracing before super.onCreate; activityCreateEndIns at the end of the method
        // closes it.
        NBSTraceEngine.startTracing(getClass().getName());    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_made);
        tranBar = findViewById(R.id.tranbar);
        // On API 23 and above, StatusBarUtils is applied and the tranbar view is shown; on older
        // versions tranbar is GONE and takes no layout space.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarHid(this);
            tranBar.setVisibility(View.VISIBLE);
        } else {
            tranBar.setVisibility(View.GONE);
        }
        // The view is set before getRecommendList, so the presenter has a target when it delivers
        // setRecommendObjectResult.
        persenter = new CustomMadePresenter();
        persenter.setView(this);
        // Must run before initAdapter, which uses mRecyclerView and that field is assigned here.
        initView();
        initAdapter();
        persenter.getRecommendList();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initAdapter() {
        // This exact instance is handed to the adapter; setRecommendObjectResult appends to it, so
        // replacing the field would leave the adapter showing a different list.
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<RecommendObjectBean, BaseViewHolder>(R.layout.item_recommend_designer_case_list,
                mList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, RecommendObjectBean recommendObjectBean) {

                JiaSimpleDraweeView smallImg = baseViewHolder.getView(R.id.iv_design_case_img);
                // With no image, the view and its remembered url are cleared, so a reused row does
                // not keep the picture it showed before, nor skip that url when it comes back.
                if(recommendObjectBean.getImage() != null){
                    smallImg.setImageUrl(recommendObjectBean.getImage().getUrl());
                } else {
                    smallImg.setImageURI((Uri) null);
                    smallImg.setTag(null);
                }

                JiaSimpleDraweeView designerImg = baseViewHolder.getView(R.id.iv_design_case_designer);
                designerImg.setImageUrl(recommendObjectBean.getUserPhoto());
                baseViewHolder.setText(R.id.tv_desigh_title, recommendObjectBean.getUserName());
                // The badge is visible only when the flag equals exactly 1; any other value hides
                // it.
                baseViewHolder.setVisible(R.id.is_gole_design, recommendObjectBean.getIsGoldenDesigner() == 1);

                // Joins the non-empty fields. Example: title "A", style "Modern", house type
                // "3BR", area empty gives "[A] Modern|3BR|". The trailing bar is then cut, giving
                // "[A] Modern|3BR". A title alone keeps its trailing space: "[A] ".
                StringBuffer sb = new StringBuffer();
                if(!TextUtils.isEmpty(recommendObjectBean.getTitle())){
                    sb.append("[");
                    sb.append(recommendObjectBean.getTitle());
                    sb.append("] ");
                }
                if(!TextUtils.isEmpty(recommendObjectBean.getStyle())){
                    sb.append(recommendObjectBean.getStyle());
                    sb.append("|");
                }
                if(!TextUtils.isEmpty(recommendObjectBean.getHouseType())){
                    sb.append(recommendObjectBean.getHouseType());
                    sb.append("|");
                }
                if(!TextUtils.isEmpty(recommendObjectBean.getArea())){
                    sb.append(recommendObjectBean.getArea());
                }
                // drop a trailing separator
                if(sb.length() > 0 && sb.charAt(sb.length() - 1) == '|'){
                    // Removes one character. Each bar follows a non-empty value, so at most one
                    // trailing bar can exist.
                    sb = new StringBuffer(sb.substring(0, sb.length() - 1));
                }
                baseViewHolder.setText(R.id.tv_designer_info, sb.toString());
            }
        };
        // The header is added before the adapter is attached, so it sits above every case row.
        mAdapter.addHeaderView(getHeardView());
        mRecyclerView.setAdapter(mAdapter);
        // Scrolls to the top now, then once more 200 ms later through a Runnable posted on the
        // RecyclerView.
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(0);
            }
        }, 200);
    }

    private void initView() {

        mUserName = getView(R.id.tv_user_name);
        mImgBack = getView(R.id.ibtn_back);

        getView(R.id.go_next).setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mRecyclerView = getView(R.id.recycler_view);
        mAppBarLayout = (AppBarLayout)findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // AppBarLayout reports 0 when fully expanded and a negative offset as it
                // collapses. With a scroll range of 300, i = -300 gives FOLD, while i = -150
                // leaves the status unchanged.
                if(i == 0){
                    appbar_status = APPBARL_STATUS_DEVELOP;
                }else if(Math.abs(i) >= appBarLayout.getTotalScrollRange()){
                    appbar_status = APPBARL_STATUS_FOLD;
                }
                // Called on every offset callback, even when the status did not change, so the
                // icon and colour are reapplied each time.
                checkAppBarStatus(appbar_status);
            }
        });

    }

    private View getHeardView() {
        // Passing the RecyclerView as parent with attachToRoot false supplies layout params; the
        // adapter attaches the view itself.
        View v = getLayoutInflater().inflate(R.layout.layout_recommend_designer_hearder,mRecyclerView, false);
        // The header button reports to this activity's onClick, under id tv_heard_go_next.
        v.findViewById(R.id.tv_heard_go_next).setOnClickListener(this);
        return v;
    }


    private void checkAppBarStatus(int status) {
        // A status other than the two constants changes nothing.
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

    /**
     * 所有的点击事件
     */
    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole switch; exit still runs after finish() or
        // startActivity, because neither returns early.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.go_next:
                // Opens CustomMadeStepActivity with no extras; this screen stays on the back
                // stack.
                Intent intent = new Intent(this, CustomMadeStepActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_heard_go_next:
                QiJiaBaoDialogFragment fragment = new QiJiaBaoDialogFragment();
                // Shows the dialog through the support fragment manager with a null tag.
                fragment.show(getSupportFragmentManager(), null);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * This callback and the three after it are required by ICustomMadeView but do nothing on this
     * screen.
     */
    @Override
    public void setBidSuccessResult(BidSuccessResult bidSuccessResult) {

    }

    @Override
    public void setReservationInfo(ReservationInfoResult reservationInfoResult) {

    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void setDailyListResult(DistrictListResultBean districtListResultBean) {

    }

    @Override
    public void setRecommendObjectResult(RecommendObjectResult recommendObjectResult) {
        // A failed result is ignored. Nothing is cleared first, so each successful call adds its
        // records after the existing ones.
        if (recommendObjectResult.isSuccess()) {
            mList.addAll(recommendObjectResult.getRecords());
            // Refreshes every row, including the header.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key code before the normal key handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode ,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start each record a begin event before the super call and an end
        // event after it.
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
        // Records the stop before the super call; no end event follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());    
        super.onStop();
    }
}
