/*
 * Shows one design case's detail in a RecyclerView, with data loaded by a presenter that calls
 * back into the view methods here. onCreate reads the case id and an optional starting picture
 * index from the intent, shows a progress dialog, wires the header buttons, attaches the presenter
 * and asks it for the case; onGetDesignCaseSuccess then fills the adapter, syncs the collect
 * button and scrolls to the picture once. Clicks pass through onClick to collecting, sharing, the
 * designer profile or the free design page. Comments are posted through CommentFragment or
 * CommentActivity and reloaded through presenter.getComment, whose result lands in
 * getCommentSuccess. The activity is on the EventBus from onCreate to onDestroy to receive share
 * and follow events.
 */
package com.evvalio.jiagallery.designcase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.CollectResponse;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.domain.designcase.DesignCaseDetailPresenter;
import com.selsavex.android.domain.designcase.IDesignCaseDetailPresenter;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.comment.CommentFragment;
import com.evvalio.jiagallery.designcase.adapter.DesignCaseAdapter;
import com.evvalio.jiagallery.designer.event.FollowEvent;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.share.events.ShareEvent;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.viewholder.CaseDetailCommentsHolder;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.ShowFullSizeImagePW;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity of design case detail
 */
@NBSInstrumented
public class DesignCaseDetailActivity extends BaseActivity implements IDesignCaseDetailPresenter.IDesignCaseDetailView, View.OnClickListener,ShowFullSizeImagePW.CallBack , CommentFragment.CommentFragmentListener,
        CaseDetailCommentsHolder.OnCommentClickListener{
    /**
     * Sent as the comment target object to CommentActivity and CommentFragment and returned by
     * getTargetObject, so comment writes and reads all use the same value.
     */
    public static final String TARGETOBJECT="4";
    /**
     * Returned by getRefreshPageSize as the page size for comment queries.
     */
    public static final int SHOW_COMMENT_COUNT=3;

    /**
     * Extra keys shared by both getStarIntent builders and onCreate, so they must stay in step.
     */
    private static final String DESIGN_CASE_ID_KEY = "design_case_id";
    private static final String DESIGNER_ID_KEY = "designer_id";
    private static final String PIC_CLICK_ITEM="pic_clicked_item";
    /**
     * onActivityResult acts only on this code, so only results from the comment screen trigger a
     * comment reload.
     */
    private static final int DESIGN_CASE_COMMENT_REQUEST_CODE = 101;

    public NBSTraceUnit _nbs_trace;
    private DesignCase designCase;
    private String designCaseId;
    private String designerId;
    private JiaSimpleDraweeView headerDesignerIcon;
    private TextView collectNum;
    private ImageButton backBtn;
    private ImageView collectBtn;
    private ImageView shareBtn;
    private RecyclerView recyclerView;
    private DesignCaseAdapter adapter;
    /**
     * Row to scroll to after the first load; onGetDesignCaseSuccess resets it to 0 so later
     * reloads do not jump again.
     */
    private int startPos=0;
    private ProgressDialog progressDialog;
    /**
     * When true, onGetDesignCaseSuccess redraws only the row at position instead of the whole
     * list, then clears the flag.
     */
    private boolean isNotifyPosition;
    /**
     * Row index recorded by navigateToComment; stays -1 until a comment screen is opened.
     */
    private int position = -1;
    /**
     * Filled lazily from the case id on the first getObjectId call.
     */
    private String objectId;
    /**
     * One share model reused across shares; getShareModel overwrites its fields on each call.
     */
    private ShareModel shareModel;
    private CommentFragment commentFragment;
    IDesignCaseDetailPresenter presenter;
    /**
     * Carries no picture index, so onCreate reads the default 0 and no scroll happens after
     * loading.
     */
    public static Intent getStarIntent(Context context, String designCaseId, String designerId) {
        Intent intent = new Intent();
        intent.setClass(context, DesignCaseDetailActivity.class);
        intent.putExtra(DESIGNER_ID_KEY, designerId);
        intent.putExtra(DESIGN_CASE_ID_KEY, designCaseId);
        return intent;
    }
    /**
     * Adds the picture index; a value above 0, say 3, makes onGetDesignCaseSuccess call
     * scrollToPosition(3) once the case arrives.
     */
    public static Intent getStarIntent(Context context, String designCaseId, String designerId,int pic_clicked_item) {
        Intent intent = new Intent();
        intent.setClass(context, DesignCaseDetailActivity.class);
        intent.putExtra(DESIGNER_ID_KEY, designerId);
        intent.putExtra(DESIGN_CASE_ID_KEY, designCaseId);
        intent.putExtra(PIC_CLICK_ITEM,pic_clicked_item);
        return intent;

    }

    @Override
    protected String getEntity() {
        return "case_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Registered before anything else so share and follow events are caught; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (null != intent) {
            // The generic "data" extra is checked second, so when both extras are present it
            // replaces the design_case_id value.
            if (!TextUtils.isEmpty(intent.getStringExtra(DESIGN_CASE_ID_KEY))) {
                designCaseId = intent.getStringExtra(DESIGN_CASE_ID_KEY);
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("data"))) {
                designCaseId = intent.getStringExtra("data");
            }
            // A missing extra gives 0, which means no scroll.
            startPos=intent.getIntExtra(PIC_CLICK_ITEM,0);
        }
        // The layout must be set before initView looks up views, and the presenter must have its
        // view before getDesignCase runs, because it answers through this activity's callbacks.
        setContentView(R.layout.activity_design_case_detail);
        initView();
        presenter = new DesignCaseDetailPresenter();
        presenter.setIDesignCaseDetailView(this);
        presenter.getDesignCase();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        // Stays up until onGetDesignCaseSuccess or onGetDesignCaseFailure dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        registerListener();
    }

    /**
     * Looks up the header buttons, gives them icons and routes their clicks to onClick.
     */
    private void registerListener() {
        backBtn = (ImageButton) getView(R.id.ibtn_back);
        shareBtn =(ImageView)findViewById(R.id.image_view_2);
        //自由设计按钮
        findViewById(R.id.button2).setOnClickListener(this);
        //分享
        shareBtn.setImageDrawable( FontIconUtil.getShareDrawable(this) );
        shareBtn.setOnClickListener(this);
        //收藏
        collectBtn = (ImageView) findViewById(R.id.image_view_1);
        // Starts unselected; the real collected state is applied in onGetDesignCaseSuccess.
        collectBtn.setSelected(false);
        // The negative attribute marks the not-selected state, so setSelected alone swaps between
        // the filled and outline collect icons.
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_selected},FontIconUtil.getCollectDrawable(this,true));
        listDrawable.addState(new int[]{-android.R.attr.state_selected},FontIconUtil.getCollectDrawable(this,false));
        collectBtn.setImageDrawable(listDrawable);
        collectBtn.setOnClickListener(this);
        recyclerView = (RecyclerView) getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setDrawingCacheEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The header avatar stays hidden while the first visible row is row 0 and its designer
            // block, at row top plus block offset plus the padding_177 dimension, is still above
            // 0; e.g. -300 + 100 + 177 = -23 makes it visible, and any first row other than 0 also
            // shows it.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 设计者信息仍在屏幕内时隐藏顶部头像
                if (recyclerView.getLayoutManager().getPosition(recyclerView.getChildAt(0))==0
                        && recyclerView.getChildAt(0).getY()+recyclerView.getChildAt(0).findViewById(R.id.design_case_designer).
                            getY()+getResources().getDimension(R.dimen.padding_177)>0) {
                    getHeaderDesignerIcon().setVisibility(View.GONE);
                }else {
                    getHeaderDesignerIcon().setVisibility(View.VISIBLE);
                }
                if (recyclerView.getAdapter().getItemCount()-1==recyclerView.getLayoutManager().getPosition(recyclerView.getChildAt(recyclerView.getChildCount()-1))) {
                    float bottom = recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom();
                    float h_height = getResources().getDimension(R.dimen.padding_58);
                    float height = recyclerView.getBottom();
                }
            }
        });
        TypefaceDrawable typefaceDrawable = new TypefaceDrawable(new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.black_2d2d), "\ue7db", getResources().getDimension(R.dimen.padding_24)));
        //按钮颜色
        shareBtn.setImageDrawable(typefaceDrawable);
        // Passing true selects both the back and share buttons, so their selected-state colors
        // apply.
        changeOtherColor(true);
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        // The header avatar uses the dv_designer_icon case of onClick, which opens the designer
        // profile.
        getHeaderDesignerIcon().setOnClickListener(this);

    }

    /**
     * 自由设计H5页
     */
    public void goToFreeDesign() {
        // Opens the free design web page in HybridActivity, with query parameters built from the
        // case id by Util.
        Intent intent = new Intent();
        intent.putExtra("url","http://gallery-wap.example/v1.2.4/h5/reservation/new"+
                Util.getFreeDesignNFreeQuoteH5Params(1, designCaseId));
        intent.setClass(this, HybridActivity.class);
        startActivityForResult(intent, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the comment screen reloads comments; the flag is read by
        // onGetDesignCaseSuccess for a single-row redraw.
        if (resultCode == RESULT_OK && requestCode==DESIGN_CASE_COMMENT_REQUEST_CODE) {
            isNotifyPosition = true;
            presenter.getComment();
        }
    }

    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof ShareEvent) {
            if (((ShareEvent) event).getShareActivityName().equals(getClass().getName())) {
                RequestUtil.userBehaviorApi("", "XW00006", getObjectId());
                RequestUtil.userGoldCoinsApi(app.getUserId_2(), "XW00005", getObjectId(), getString(R.string.share_case));
            }
        }
    }

    @Subscribe
    public void onEventMainThread(FollowEvent event) {
        // A followType above 0 means followed; the count moves by one locally without a reload,
        // e.g. 10 becomes 11 on follow and 9 on unfollow.
        boolean isCollected = event.followType > 0 ;
        if (null != designCase && null!=adapter) {
            Designer designer = designCase.getDesigner();
            if (null != designer ) {
                designer.setFollowed(isCollected);
                if(isCollected){
                    designer.setFollowCount(designer.getFollowCount() + 1);
                }else {
                    designer.setFollowCount(designer.getFollowCount() - 1);
                }

            }
            // Redraws the whole list so every row showing designer data picks up the new follow
            // state.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        // Leaves the bus and clears the presenter's view reference before the presenter field is
        // dropped.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.setIDesignCaseDetailView(null);
        presenter = null;
        progressDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getObjectId() {
        // Computed once; later calls return the cached id even if designCaseId changes.
        if(objectId == null) {
            objectId = getDesignCaseId();
        }
        return objectId;
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit calls bracket every click.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.button2: //自由设计
                goToFreeDesign();
                break;
            // All three designer views lead to the same profile screen.
            case R.id.design_case_designer:
            case R.id.user_icon:
            case R.id.dv_designer_icon: //设计者头像
                navigateToDesignerDetail();
                break;
            case R.id.ibtn_back:  //返回
                onBackPressed();
                break;
            case R.id.image_view_1://收藏
                // Collect toggling is handed to the presenter; the outcome comes back through
                // setCollectSuccess.
                presenter.collectDesignCase();
                break;
            case R.id.image_view_2:    //分享
                share();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public String getDesignerId() {
        // Falls back to the intent extra only while the field is empty, then keeps it.
        if (TextUtils.isEmpty(designerId)) {
            designerId = getIntent().getStringExtra(DESIGNER_ID_KEY);
        }
        return designerId;
    }

    @Override
    public String getDesignCaseId() {
        return designCaseId;
    }

    @Override
    public String getDeviceId_2() {
        return Util.getDeviceId(this);
    }

    @Override
    public String getVersion() {
        return Util.getVersionName(this);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void showFailedToast() {
    }

    /**
     * Opens the reservation form for this case, with the same source type as the non-registered
     * branch of navigateToReservation.
     */
    @Override
    public void goReservationFree() {
        Intent intent = ReservationFillInActivity.getStartIntentFromCase(this, designCaseId);
        intent.putExtra("source_from_type", 206);
        startActivity(intent);
    }

    @Override
    public boolean isCollected() {
        return null != designCase && designCase.isCollected();
    }

    @Override
    public void setCollectSuccess(boolean isFollow) {
       // Ignored until a case is loaded; otherwise updates the button, reports a collect with a
       // toast or shows the uncollect toast, then asks the presenter to re-query the state, which
       // arrives in onIsCollected.
       if(null != designCase) {
           collectBtn.setSelected(isFollow);
           if (isFollow) {
               RequestUtil.userBehaviorApi(app.getUserId_2(), "XW00005", designCase.getId());
               RequestUtil.userGoldCoinsApi(app.getUserId_2(), "XW00014", designCase.getId(), getString(R.string.collect_case));
               //收藏成功
               new PromptToast(this).setText(getString(R.string.collect_success));
           } else {
               //取消成功
               new PromptToast(this).setText(getString(R.string.uncollect_success));
           }
           presenter.isCollected();
       }
    }

    @Override
    public void setAttentionSuccess() {
        // Reports the follow for the case's designer id.
        RequestUtil.userGoldCoinsApi(app.getUserId_2(), "XW00021", designCase.getDesignerId(), getString(R.string.follow_up));

    }

    @Override
    public void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(this,LoginActivity.class);
        // onActivityResult here acts only on the comment request code, so this login result goes
        // only to the superclass handler.
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onGetDesignCaseSuccess(DesignCase designCase) {
        // Dismissed before the null check so the dialog closes even when no case is returned.
        progressDialog.dismiss();
        this.designCase = designCase;
        if (null == this.designCase){
            return;
        }
        // The adapter is created and attached once, on the first successful load, and reused by
        // reloads.
        if (null == adapter) {
            adapter = new DesignCaseAdapter(this);
            recyclerView.setAdapter(adapter);
        }
        adapter.setDesignCase(designCase);
        if (isNotifyPosition) {
            adapter.notifyItemChanged(position);

        } else {
            adapter.notifyDataSetChanged();
        }
        // Assumes the loaded case always has a designer.
        getHeaderDesignerIcon().setImageUrl(designCase.getDesigner().getPhoto());
        // The read is reported only when a user id is present, that is, when logged in.
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            RequestUtil.userGoldCoinsApi(app.getUserId_2(), "XW00004", this.designCase.getId(), getString(R.string.read_case));
        }

        // Cleared so the next load does a full refresh unless a comment result sets it again.
        isNotifyPosition = false;
        // One-time scroll; the header avatar is shown at once because the designer row is no
        // longer at the top.
        if(startPos>0){
            getHeaderDesignerIcon().setVisibility(View.VISIBLE);
            recyclerView.scrollToPosition(startPos);
            startPos=0;

        }
        // The button follows the collected flag of the freshly loaded case.
        collectBtn.setSelected(this.designCase.isCollected());
    }

    @Override
    public void onGetDesignCaseFailure() {
        progressDialog.dismiss();
    }

    @Override
    public void onIsCollected(CollectResponse collectResponse) {
        // Updates only the cached case flag; the button keeps what setCollectSuccess set.
        if(null != designCase) {
            designCase.setCollected(collectResponse.isCollected());
        }
    }

    @Override
    public String getUserSelectCity() {
        return JiaLocationManager.getInstance().getUserSelectCity(this);
    }

    /**
     * Records the row so a later reload can redraw only that row, then opens the comment list for
     * this case; the result comes back under DESIGN_CASE_COMMENT_REQUEST_CODE.
     */
    public void navigateToComment(int position) {
        this.position = position;
        Intent intent = new Intent();
        intent.setClass(this, CommentActivity.class);
        intent.putExtra("targetId", designCase.getId());
        intent.putExtra("targetObject", TARGETOBJECT);
        intent.putExtra("title", designCase.getTitle());
        startActivityForResult(intent, DESIGN_CASE_COMMENT_REQUEST_CODE);

    }

    private void navigateToDesignerDetail() {
        // The designer user id must parse as an integer; a non-numeric value throws
        // NumberFormatException.
        Intent intent= InfoDesignActivity.getStartIntent(this,Integer.valueOf(designCase.getDesigner().getUserId()));
        intent.putExtra("source_key", "case_detail");
        startActivity(intent);
    }

    /**
     * A registered designer leads to NewDesignReservationActivity1 and anyone else to
     * ReservationFillInActivity; e.g. registered with getOpenAlipay() == 1 gets the ask-for-design
     * title plus the alipay and change-designer flags.
     */
    public void navigateToReservation() {
        Designer designer = designCase.getDesigner();
        if (null != designer) {
            String title;
            // The title only appears in the registered-designer branches; the other branch does
            // not use it.
            if (designCase.getDesigner().isRegisterDesigner()) {
                title = getResources().getString(R.string.ask_for_design);
            } else {
                title = getResources().getString(R.string.order_free_design);
            }
            Intent intent;
            if (designCase.getDesigner().isRegisterDesigner()) {
                if (designer.getOpenAlipay() == 1) {
                    intent= NewDesignReservationActivity1.getStartIntentFromDesignCase(this,designCase.getDesignerId(),designCase.getId());
                    intent.putExtra("source_from_type",303);
                    intent.putExtra("extra_open_alipay",true);
                    intent.putExtra("extra_canchange_designer",true);
                    intent.putExtra("extra_title",title);
                }else {
                    intent= NewDesignReservationActivity1.getStartIntentFromDesignCase(this,designCase.getDesignerId(),designCase.getId());
                    intent.putExtra("source_from_type",303);
                    intent.putExtra("extra_title",title);
                }

            } else {
                //请设计师
                intent = ReservationFillInActivity.getStartIntentFromCase(this, designCaseId);
                intent.putExtra("source_from_type",206);
            }
            // Every branch tags the same source key before starting.
            intent.putExtra("source_key", "design_case");
            startActivity(intent);
        }



    }

    @NonNull
    @Override
    public String getPageId() {
        return "design_case_detail";
    }

    @Override
    public void onPhotoPageSelected(int position) {

    }

    /**
     * 获取作者头像的imageView
     * @return
     */
    public JiaSimpleDraweeView getHeaderDesignerIcon() {
        // The view is looked up once and cached for the scroll listener and later calls.
        if (null == headerDesignerIcon) {
            headerDesignerIcon =(JiaSimpleDraweeView)findViewById(R.id.dv_designer_icon);
        }
        return headerDesignerIcon;
    }

    /**
     * 获取收藏数的TextView
     * @return
     */
    public TextView getCollectNum() {
        if(null == collectNum) {
            collectNum =(TextView)findViewById(R.id.tv_collect);
        }
        return collectNum;
    }

    /**
     * Works only after the case is loaded: fills the shared model, replaces its title with one
     * naming the designer's account, and opens the share screen with a fade.
     */
    public void share() {
        if(null != designCase) {
            progressDialog.dismiss();
            ShareModel shareModel = getShareModel();
            shareModel.imagePath = designCase.getCoverImageUrl();
            String title = String.format("示例家居设计师「%s」的方案作品@示例家居，快来看看吧！免费获取千元优惠券！", designCase.getDesigner().getAccountName());
            // Replaces the title getShareModel has just set.
            shareModel.title = title;
            Intent intent = ShareActivity.getStartIntent(getContext(), shareModel );
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public ShareModel getShareModel() {
        // The model is reused; the user id is copied only when non-empty, so an earlier value
        // survives otherwise.
        if(shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "案例详情页";
        if(!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        // The link ends with the object id, which is the case id.
        shareModel.shareUrl = "http://share.example/anli/detail-" + getObjectId();
        shareModel.title = parseShareParams(getString(R.string.design_case_share_title));
        shareModel.description = parseShareParams(designCase.getTitle());
        return shareModel;
    }

    private String parseShareParams(String param) {
        // Null or empty input falls back to a fixed promotional line.
        if(TextUtils.isEmpty(param)) {
            param = "数百套绝美装修案例，我就要装成这个范儿！";
        }
        return param;
    }

    private void changeOtherColor(boolean showWhite) {
        // Both header buttons take the same selected state.
        backBtn.setSelected(showWhite);
        shareBtn.setSelected(showWhite);
    }

    @Override
    public void onCommentFinish(boolean success) {
        // Only a successful post is reported and followed by a comment reload.
        if(success) {
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00013", getString(R.string.post_comments));
            getComment();
        }
    }

    /**
     * 显示评论框
     * @param item
     */
    private void showCommentFragment(CommentResponse.CommentItem item) {
        // Created and given its listener once; the target and reply fields are reset before each
        // show.
        if(commentFragment == null) {
            commentFragment = new CommentFragment();
            commentFragment.setCommentFragmentListener(this);
        }
        commentFragment.setTargetObject(TARGETOBJECT);
        commentFragment.setTargetId(designCaseId);
        // A null item means a new comment on the case, titled with the case title or an empty
        // string if the case is not loaded; otherwise it is a reply using the item's target title.
        if(item == null) {
            commentFragment.setTargetTitle(designCase == null ? "" : designCase.getTitle());
        } else {
            commentFragment.setTargetTitle(item.getTargetTitle());
        }
        commentFragment.setCurrentCommentItem(item);
        commentFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * 点击回复
     * @param commentItem
     */
    public void commentOrReplay (CommentResponse.CommentItem commentItem) {
        // With no user id the login screen opens; with a user id, nothing happens unless
        // LoginStatus also reports logged in.
        if(TextUtils.isEmpty(userId())) {
            //登陆
            navigateToLogin();
        } else if (LoginStatus.loginStatus(getContext())){
            // Tapping one's own comment, where the sender id equals the user id, opens a new
            // comment instead of a reply to oneself.
            if(commentItem == null || !commentItem.getSenderId().equals(userId())) {
                showCommentFragment(commentItem);
            } else {
                showCommentFragment(null);
            }
        }
    }

    @Override
    public String userId() {
        return MainApplication.getInstance()
                .getUserId_2();
    }

    @Override
    public void getCommentSuccess(CommentResponse bean) {
        // Replaces only the comment list, and needs the adapter that a loaded case creates.
        adapter.setComments(bean.getCommentList());
    }

    @Override
    public void getCommentFailure() {
        
    }

    /**
     * 点击回复
     * @param v
     * @param commentItem
     */
    @Override
    public void onCommentItemClick(Object v, CommentResponse.CommentItem commentItem) {
        commentOrReplay(commentItem);
    }

    /**
     * 删除评论
     * @param v
     * @param commentItem
     */
    @Override
    public void onCommentItemLongClick(Object v, final CommentResponse.CommentItem commentItem) {
        // Only the sender's own comments offer deletion, and only after the confirm dialog.
        if(commentItem != null && commentItem.getSenderId().equals(userId())) {
            DialogUtils.TwoButtonShowMessageDialog(DesignCaseDetailActivity.this, "您要删除该评论吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.deleteComment(commentItem.getId(), userId());
                }
            },false);

        }
    }

    /**
     * 获取评论
     */
    public void getComment() {
        presenter.getComment();
    }

    @Override
    public String getTargetId() {
        return designCaseId;
    }

    @Override
    public String getTargetObject() {
        return TARGETOBJECT;
    }

    /**
     * Special queries are used only while logged in.
     */
    @Override
    public boolean getIsSpecialQuery() {
        return MainApplication.getInstance().getLoginStatus();
    }

    /**
     * Three comments per page, matching SHOW_COMMENT_COUNT.
     */
    @Override
    public int getRefreshPageSize() {
        return SHOW_COMMENT_COUNT;
    }

    @Override
    public void showSuccessToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showFailedToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * These lifecycle overrides only wrap the super calls with instrumentation begin and end
     * calls.
     */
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

    @Override
    public String getName() {
        // Name reported for this screen.
        return "案例详情";
    }
}
