/*
 * Shows one campaign: it reads the id passed under "campaign_id", fetches the detail with a GET
 * request on the shared queue, and fills the cover, both titles and the content rows in
 * onApiSuccess. Offset changes in the collapsing app bar switch the back and share icons and the
 * toolbar title between a folded and an expanded look; with no cover image, the expanded look
 * keeps the dark icons. The last response is kept in result, and the join and share actions do
 * nothing until it arrives. Each lifecycle override wraps its super call in instrumentation begin
 * and end calls.
 */
package com.evvalio.jiagallery.showhome;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.showhome.CampaignContent;
import com.selsavex.android.data.entity.showhome.CampaignResult;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

@NBSInstrumented
public class CampaignDetailActivity extends BaseActivity implements OnApiListener, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private String id;
    private RecyclerView mRecyclerView;
    private JiaSimpleDraweeView coverImg;
    private TextView tvTitle;
    private TextView tvTitle1;
    private ArrayList<CampaignContent> contentList;
    private BaseQuickAdapter quickAdapter;
    private AppBarLayout mAppBarLayout;
    private ImageButton mImgBack;
    private ImageView mImgShare;
    private final int APPBARL_STATUS_FOLD = 0;//关闭状态
    private final int APPBARL_STATUS_DEVELOP = 1;//展开状态
    /**
     * Starts at the folded value and changes only at full expansion or full collapse; intermediate
     * offsets keep the previous value.
     */
    private int appbar_status = 0;
    /**
     * Set once a response arrives without a cover, so that the expanded state uses dark icons,
     * since no image sits behind them.
     */
    private boolean noCoverImage = false;
    /**
     * Null until onApiSuccess runs; the join button and share both check it before using it.
     */
    private CampaignResult result;

    public static Intent getStartIntent(Context context, String id) {
        Intent intent = new Intent(context, CampaignDetailActivity.class);
        // This key must match the one onCreate reads back.
        intent.putExtra("campaign_id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());

        super.onCreate(savedInstanceState);
        contentList = new ArrayList<>();
        setContentView(R.layout.act_campaign_detail);
        coverImg = (JiaSimpleDraweeView) findViewById(R.id.cover_image);
        // The header is inflated on its own and added to the adapter, so tvTitle sits in the list
        // header while tvTitle1 is the toolbar title.
        View headerView = View.inflate(this, R.layout.header_campaign_title, null);
        tvTitle = ((TextView) headerView.findViewById(R.id.title));
        tvTitle1 = ((TextView) findViewById(R.id.tv_title));

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        quickAdapter = getAdapter(contentList);
        quickAdapter.addHeaderView(headerView);
        // The adapter is bound before the request starts so the response has a list to notify.
        quickAdapter.bindToRecyclerView(mRecyclerView);
        id = getIntent().getStringExtra("campaign_id");
        // The request starts before the buttons and app bar are wired, but Volley delivers
        // responses on the main thread, so onApiSuccess cannot run before onCreate returns and
        // those views are set.
        getCampaignDetail(id);
        View tranBar = findViewById(R.id.tranbar);
        // From Android M on, the status bar utility is applied and the spacer view is shown; on
        // older versions the spacer is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarHid(this);
            tranBar.setVisibility(View.VISIBLE);
        } else {
            tranBar.setVisibility(View.GONE);
        }
        mImgShare = (ImageView) getView(R.id.ibtn_right);
        mImgShare.setOnClickListener(this);
        mImgBack = (ImageButton) getView(R.id.ibtn_back);
        mImgBack.setOnClickListener(this);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //当完全显示时，verticalOffset=0;完全关闭时，verticalOffset=-appBarLayout.getTotalScrollRange()
                if (0 == verticalOffset) {
                    appbar_status = APPBARL_STATUS_DEVELOP;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    appbar_status = APPBARL_STATUS_FOLD;
                }
                // The current status is reapplied on every offset change, even when it has not
                // changed.
                checkAppBarStatus(appbar_status);
            }
        });
        findViewById(R.id.tv_join_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps made before the detail loads are ignored; after that, the response's link
                // URL is passed on for processing.
                if (result != null) {
                    ProcessPushUtils.process(getContext(), result.getLinkUrl());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void getCampaignDetail(final String id) {
        // The campaign id is placed into the query string as given.
        String url = String.format("%s/campaign/detail?id=%s", "http://api.example/v1.2.4", id);
        JsonRequest<CampaignResult> request = new JsonRequest<>(Request.Method.GET, url, CampaignResult.class,
                "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onApiFailed();
            }
        }, new Response.Listener<CampaignResult>() {
            @Override
            public void onResponse(CampaignResult response) {
                onApiSuccess(response);
            }
        });
        // The request goes onto the app-wide queue and reports back through the two listeners
        // above.
        NetworkManager.getRequestQueue().add(request);
    }


    @Override
    public void onApiSuccess(Object result) {
        // Only getCampaignDetail's listener calls this, always with a CampaignResult.
        this.result = (CampaignResult) result;
        String coverImage = this.result.getCoverImg();
        View parentView = ((View) coverImg.getParent());
        // With a cover, its container is shown and the image is loaded. Without one, the whole
        // container is hidden and the current status is reapplied, so the icons turn dark.
        if(!TextUtils.isEmpty(coverImage)){
            parentView.setVisibility(View.VISIBLE);
            coverImg.setImageUrl(coverImage);
        }else{
            parentView.setVisibility(View.GONE);
            noCoverImage = true;
            checkAppBarStatus(appbar_status);
        }
        String title = this.result.getTitle();
        tvTitle.setText(title);
        tvTitle1.setText(title);
        // The rows are replaced in place in the list the adapter was built over; the header is
        // separate and remains.
        contentList.clear();
        contentList.addAll(this.result.getContentList());
        quickAdapter.notifyDataSetChanged();
    }

    private BaseQuickAdapter<CampaignContent, BaseViewHolder> getAdapter(ArrayList<CampaignContent> contentList) {
        return new BaseQuickAdapter<CampaignContent, BaseViewHolder>(R.layout.item_campaign_content, contentList) {
            @Override
            protected void convert(BaseViewHolder helper, CampaignContent item) {
                JiaSimpleDraweeView draweeView = helper.getView(R.id.drawee_view);
                TextView tvContent = helper.getView(R.id.tv_content);
                int type = item.getType();
                String  text = item.getText();
                // Type 1 is a text row and any other type is an image row. A text row with empty
                // text hides its text view, so the row shows nothing.
                if (type == 1) {
                    draweeView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(text)) {
                        tvContent.setVisibility(View.GONE);
                    }else{
                        tvContent.setVisibility(View.VISIBLE);
                        tvContent.setText(text);
                    }
                }else{
                    draweeView.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.GONE);
                    // The width-to-height ratio sizes the view before the image loads: a 1080 by
                    // 720 image gives 1.5.
                    draweeView.setAspectRatio((float)item.getWidth() / (float)item.getHeight());
                    draweeView.setImageUrl(item.getUrl());

                }
            }

        };
    }

    /**
     * 检查appbarlayout状态，改变相关控件状态
     */
    private void checkAppBarStatus(int status) {
        switch (status) {
            case APPBARL_STATUS_FOLD://关闭状态
                mImgBack.setImageResource(R.drawable.icon_back_black);
                mImgShare.setImageResource(R.drawable.icon_share_black);
                tvTitle1.setVisibility(View.VISIBLE);
                break;
            case APPBARL_STATUS_DEVELOP://展开状态
                if(noCoverImage){
                    mImgBack.setImageResource(R.drawable.icon_back_black);
                    mImgShare.setImageResource(R.drawable.icon_share_black);
                    tvTitle1.setVisibility(View.GONE);
                }else{
                    mImgBack.setImageResource(R.drawable.icon_back_while);
                    mImgShare.setImageResource(R.drawable.icon_share_while);
                    tvTitle1.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public void onApiFailed() {

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_right:
                share();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void share() {
        // getShareModel reads the title from result, so share must stop here until the detail has
        // loaded.
        if (result == null) {
            return;
        }
        ShareModel shareModel = getShareModel();
        // The shared image is the cover URL, which is empty for a campaign without a cover.
        shareModel.imagePath = result.getCoverImg();
        startActivity(ShareActivity.getStartIntent(CampaignDetailActivity.this, shareModel));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public ShareModel getShareModel() {
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "活动页";
        // A user id is attached only when the logged-in user has a non-empty one.
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        // The share link is built from the campaign id received in the intent.
        shareModel.shareUrl = "http://share.example/campaign/detail?id="+id;
        shareModel.title = result.getTitle();
        shareModel.description = "快来参加最新活动吧";
        return shareModel;
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_activity_detail";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override calls the instrumentation begin hook before super and the end
        // hook after it.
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
}
