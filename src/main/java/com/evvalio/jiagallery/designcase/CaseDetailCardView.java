/*
 * Shows one design case as a scrollable card: it inflates the case-detail layout, gets the
 * DesignCase from the host activity's cache or through DesignCaseDetailPresenter, and fills the
 * list, the designer header and the like, collect and comment counters. The card is the
 * presenter's view. setParams picks the case id, the presenter reads it back through
 * getDesignCaseId and answers with onGetDesignCaseSuccess, getCommentSuccess and similar
 * callbacks. Taps in onClick update the held DesignCase and the counters at once and also send
 * presenter requests. The host context is cast to SnapableActivity, Activity and FragmentActivity,
 * so it must be all three. The card registers with EventBus when it is built and unregisters only
 * in onDesyory.
 */
package com.evvalio.jiagallery.designcase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.HashCodeUtil;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.CollectResponse;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.domain.designcase.DesignCaseDetailPresenter;
import com.selsavex.android.domain.designcase.IDesignCaseDetailPresenter;
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.comment.CommentFragment;
import com.evvalio.jiagallery.designcase.adapter.DesignCaseAdapter;
import com.evvalio.jiagallery.designer.event.FollowEvent;
import com.evvalio.jiagallery.diary.DiaryBrowDialogFragment;
import com.evvalio.jiagallery.diary.LiveDiaryGetCaseFragment;
import com.evvalio.jiagallery.event.CaseDetailFinishEvent;
import com.evvalio.jiagallery.event.CommentEvent;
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
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.viewholder.CaseDetailCommentsHolder;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.ShowFullSizeImagePW;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, as the click listener for its own buttons, as the comment-input
 * listener and as the comment-row listener, so every callback shares the designCase, designCaseId
 * and comment fields below.
 */
@NBSInstrumented
public class CaseDetailCardView extends LinearLayout implements IDesignCaseDetailPresenter.IDesignCaseDetailView, View.OnClickListener, ShowFullSizeImagePW.CallBack, CommentFragment.CommentFragmentListener, CaseDetailCommentsHolder.OnCommentClickListener {

    /**
     * Set by setParams and returned by getDesignCaseId and getTargetId, which is how the presenter
     * and the comment fragment learn which case to query.
     */
    private String designCaseId;
    private ImageButton backBtn;
    private ImageView shareBtn;
    private ImageView collectBtn;
    private TextView collectNum;
    private View loadingView;
    /**
     * Created in the two-argument constructor and set to null by onDesyory; the collect branch and
     * setParams check for null before use.
     */
    DesignCaseDetailPresenter presenter;
    private JiaSimpleDraweeView headerDesignerIcon;
    private TextView fansCount;
    private TextView caseCount;
    private TextView bookingCount;
    private TextView userNameAndCity;
    private TextView button2;
    private View userInfoLay;
    private ShareModel shareModel;
    private DesignCaseAdapter adapter;
    /**
     * Chooses between refreshing the single row at position and refreshing the whole list in
     * onGetDesignCaseSuccess; it is reset to false after each load.
     */
    private boolean isNotifyPosition;
    /**
     * Cache for getObjectId, kept in step with designCaseId.
     */
    private String objectId;

    /**
     * Runs for a presenter result and also directly from setParams when the host already holds the
     * case, so it must work without a network round trip.
     */
    @Override
    public void onGetDesignCaseSuccess(DesignCase designCase) {
        hideLoadingView();
        // Without a context, none of the host casts or view updates below can run.
        if ( mContext == null ) return;
        this.designCase = designCase;
        ((SnapableActivity)mContext).addHistory(designCase);
        // The neighbouring case ids go to the host so it can add cards before and after this one:
        // the next id is appended and the previous id is prepended, and an empty id is skipped.
        String preViousId = this.designCase.getPreId();
        String nextId = this.designCase.getNextId();

        if (!TextUtils.isEmpty(nextId)) {
            ((SnapableActivity)mContext).addDataToLast(nextId);
        }

        if (!TextUtils.isEmpty(preViousId)) {
            ((SnapableActivity)mContext).addDataToFirst(preViousId);
        }

        if (this.designCase == null) {
            return;
        }
        // The adapter is built once per card and reused when the card is loaded again with another
        // case.
        if ( adapter == null ) {
            adapter = new DesignCaseAdapter(this,this);
            recyclerView.setAdapter(adapter);
        }
        adapter.setDesignCase(designCase);
        // With isNotifyPosition set, only the row at position is redrawn; otherwise every row is
        // rebuilt.
        if ( isNotifyPosition ) {
            adapter.notifyItemChanged(position);
        }else {
            adapter.notifyDataSetChanged();
        }
        boolean isZan = this.designCase.isVote();
        int voteCount = this.designCase.getVoteCount();
        this.designCase.setVoteCount(voteCount);
        // This first text is replaced a few lines down; only the capped label from the next steps
        // stays visible.
        mCBVoteCount.setText("" + voteCount);
        mCBVoteCount.setChecked(isZan);
        // Caps the shown number and swaps zero for the plain label: 150 gives "99+", 42 gives "42"
        // and 0 gives "点赞".
        String voteCountStr = voteCount > 99 ? "99+" : String.valueOf(voteCount);
        voteCountStr = voteCountStr.equals("0")?"点赞":voteCountStr;
        mCBVoteCount.setText(voteCountStr);
        Designer designer = designCase.getDesigner();

        // With a designer, the header gets photo, counts, "name/city" and the booking label on
        // button2; without one, the header falls back to an empty image and zero counts, and
        // button2 keeps its old text.
        if ( designer != null ) {
            headerDesignerIcon.setImageUrl(designer.getPhoto());
            fansCount.setText("" + designer.getFollowCount());
            bookingCount.setText("" + designer.getReservationCount());
            caseCount.setText("" + designer.getCaseCount());
            userNameAndCity.setText(designer.getAccountName() + "/" + designer.getCity());

            button2.setText("预约TA");
        } else {
            headerDesignerIcon.setImageUrl("");
            fansCount.setText("0");
            bookingCount.setText("0");
            caseCount.setText("0");
            userNameAndCity.setText("");
        }

        // The reading reward is reported only when a user id is present.
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00004", this
                    .designCase.getId(), mContext.getString(R.string.read_case));
        }
        // 重置变量，默认是到顶,如果回退了, 那么就将这view显示
        isNotifyPosition = false;
        // A positive startPos restores an earlier scroll offset. The floating header is shown
        // because the designer block is then off the top. startPos is cleared so a later reload
        // opens at the top.
        if ( startPos > 0 ) {
            getUserHeadView().setVisibility(View.VISIBLE);
            recyclerView.scrollToPosition(startPos);
            startPos = 0;
        }
        // The toolbar icon and the bottom-bar checkbox both mirror the collected flag, so both get
        // the same drawable.
        if (designCase.isCollected()) {
            collectBtn.setImageResource(R.drawable.icon_collected_black);
            mCBCollect.setButtonDrawable(R.drawable.icon_collected_black);
        } else {
            collectBtn.setImageResource(R.drawable.icon_collect_black);
            mCBCollect.setButtonDrawable(R.drawable.icon_collect_black);
        }
        int collectCount = designCase.getCollectCount();
        // Same capping as for votes: 0 shows "收藏", and more than 99 shows "99+".
        String collectCountStr = collectCount > 99 ? "99+" : String.valueOf(collectCount);
        collectCountStr = collectCountStr.equals("0")?"收藏":collectCountStr;
        mTvCollectCount.setText(collectCountStr);
        mCBCollect.setText(collectCountStr);

        int commentCount = this.designCase.getCommentTotalRecords();
        // Same capping for comments: 0 shows "评论".
        String strCommentCount = commentCount > 99 ? "99+" : String.valueOf(commentCount);
        strCommentCount = strCommentCount.equals("0")?"评论":strCommentCount;
        mCBCommentCount.setText(strCommentCount);
        collectBtn.setSelected( this.designCase.isCollected());
        // The flag is cleared before the guide opens, so the guide appears only on the first case
        // ever loaded.
        if (mPreferenceUtil.getIsFirstInCase()) {
            mPreferenceUtil.setIsFirstInCase(false);
            Intent intent = new Intent(mContext, CaseDetailGuideActivity.class);
            mContext.startActivity(intent);
            ((Activity)mContext).overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
        }
    }

    /**
     * Only the loading view is hidden; any case already on screen stays and nothing is retried.
     */
    @Override
    public void onGetDesignCaseFailure() {
        hideLoadingView();
    }

    /**
     * Only the model flag changes here; the icons and counters are redrawn on the next
     * onGetDesignCaseSuccess or collect tap.
     */
    @Override
    public void onIsCollected(CollectResponse response) {
        if(designCase!=null)
            designCase.setCollected(response.isCollected());
    }

    /**
     * The presenter reads the selected city through this callback.
     */
    @Override
    public String getUserSelectCity() {
        return JiaLocationManager.getInstance().getUserSelectCity(getContext());
    }

    @Override
    public void showFailedToast(String msg) {
        ToastUtil.showToast(mContext, msg);
    }


    private static final int REQUSTCODE_LOGIN = 100;
    private static final String ENTITY_TYPE = "1";
    /**
     * Sent as the target object to the comment activity, the comment fragment and the comment-hash
     * calculation, so all of these must use the same value.
     */
    public static final String TARGETOBJECT = "4";
    private final static int REQ_CODE_COMMENT = 101;
    /**
     * Returned by getRefreshPageSize, so each comment fetch asks for two comments.
     */
    public static final int SHOW_COMMENT_COUNT = 2;
    private DesignCase designCase;
    private String sourceKey = "";
    private RecyclerView recyclerView;
    private int startPos = 0;
    CheckBox mCBVoteCount;
    CheckBox mCBCommentCount;
    CheckBox mCBCollect;
    TextView mTvCollectCount;
    private CommentFragment commentFragment;  /*评论输入控件*/
    /**
     * Hash of case id, TARGETOBJECT and title, stored when the comment screen opens; a
     * CommentEvent with the same hash triggers a comment reload.
     */
    private int commentHashCode;
    /**
     * Row index stored by navigateToComment; -1 until then.
     */
    private int position = -1;
    // 该类提供 专门获取sp的方法
    private SharePreferenceUtil mPreferenceUtil;
    private Context mContext;
    private View rootView;
    private ProgressDialog progressDialog;

    /**
     * Does not set mContext, inflate the layout, register with EventBus or create the presenter;
     * only the two-argument constructor does.
     */
    public CaseDetailCardView(Context context) {
        super(context);
    }

    /**
     * The order matters: mContext must be set before inflating, rootView must exist before
     * initView looks up children, and the presenter gets this view only after every widget is
     * bound.
     */
    public CaseDetailCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPreferenceUtil = new SharePreferenceUtil(mContext);

        // Inflates with this as the root, so the layout's views become children of the card.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_design_case_detail, this);
        EventBus.getDefault().register(this);
        initView();
        presenter =  new DesignCaseDetailPresenter();
        presenter.setIDesignCaseDetailView(this);
    }

    /**
     * Like the one-argument constructor, this sets up none of the card's own state.
     */
    public CaseDetailCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    /**
     * The id is stored before any load, because the presenter reads it through getDesignCaseId. A
     * case cached by the host is shown at once. Otherwise a non-empty id starts a fetch, and an
     * empty id with no cached case loads nothing.
     */
    public void setParams(String designCaseId, int startPos, String sourceKey){
        this.designCaseId = designCaseId;
        this.startPos = startPos;
        this.sourceKey = sourceKey;
        this.designCase=((SnapableActivity)mContext).findCaseById(designCaseId);
        if(this.designCase!=null){
            onGetDesignCaseSuccess(this.designCase);
        }else if(!TextUtils.isEmpty(designCaseId)){
            if (presenter != null) {
                presenter.getDesignCase();
            }
        }
    }


    /**
     * Prepares the card for reuse: shows the loading view, scrolls back to the top and hides the
     * floating designer header until the next load decides again.
     */
    public void resetView() {
        showLoadingView();
        if ( recyclerView != null ) {
            recyclerView.scrollToPosition(0);
        }
        getUserHeadView().setVisibility(View.GONE);
    }


    private void initView() {
        registerListener();
    }

    /**
     * Binds every widget and listener. All view fields used elsewhere are filled only here.
     */
    private void registerListener() {

        if ( mContext == null ) return;

        backBtn = (ImageButton) rootView.findViewById(R.id.ibtn_back);
        loadingView = rootView.findViewById(R.id.loading_view);

        shareBtn = (ImageView) rootView.findViewById(R.id.ibtn_right);
        button2 = (TextView) rootView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        collectBtn = (ImageView) rootView.findViewById(R.id.tv_collect);
        mTvCollectCount=  (TextView) rootView.findViewById(R.id.collect_count);
        collectBtn.setSelected(false);
        collectBtn.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setDrawingCacheEnabled(false);
        // Shows the floating designer header once the designer block in the first row has scrolled
        // above the top of the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                @SuppressWarnings("ConstantConditions")
                int pos = recyclerView.getLayoutManager().getPosition(recyclerView.getChildAt(0));

                // 设计师信息滚出顶部后显示悬浮的用户头部
                if ( pos == 0 && (recyclerView.getChildAt(0).getY() + recyclerView.getChildAt(0).findViewById(R.id.design_case_designer).getY() + MainApplication.getInstance().getResources().getDimension(R.dimen.padding_177)) > 0 ) {
                    getUserHeadView().setVisibility(View.GONE);
                } else {
                    getUserHeadView().setVisibility(View.VISIBLE);
                }
                if ( recyclerView.getAdapter().getItemCount() -1  == recyclerView.getLayoutManager().getPosition(recyclerView.getChildAt(recyclerView.getChildCount()-1)) ) {
                    float bottom = recyclerView.getChildAt(recyclerView.getChildCount()-1).getBottom();
                    float thirdDimen = getResources().getDimension(R.dimen.padding_58);
                    recyclerView.getBottom();
                }
            }
        });

        // Sets the back and share buttons to their selected state.
        changeOtherColor(true);
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        // The floating header goes through onClick under R.id.user_info, which opens the designer
        // page.
        getUserHeadView().setOnClickListener(this);

        mCBVoteCount = (CheckBox)rootView.findViewById(R.id.cb_zan);
        mCBVoteCount.setOnClickListener(this);
        //mCBCommentCount 此checkbox跳转到评论页面
        mCBCommentCount = (CheckBox) rootView.findViewById(R.id.cb_comment);
        mCBCommentCount.setOnClickListener(this);
        mCBCollect = (CheckBox) rootView.findViewById(R.id.cb_collect);
        mCBCollect.setOnClickListener(this);

        headerDesignerIcon = (JiaSimpleDraweeView)rootView.findViewById(R.id.dv_designer_icon);
        fansCount = (TextView)rootView.findViewById(R.id.fans_count);
        bookingCount = (TextView)rootView.findViewById(R.id.booking_count);
        caseCount = (TextView)rootView.findViewById(R.id.case_count);
        userNameAndCity = (TextView)rootView.findViewById(R.id.designer_name_with_city);
    }

    /**
     * A case with a designer goes to a reservation screen. A case without one opens the
     * free-get-case dialog with the case id. With no case loaded, nothing happens.
     */
    public void goToFreeDesign(){
        if ( mContext == null ) return;
        if(designCase!=null&&designCase.getDesigner()!=null){
            navigateToReservation();
        }else if(designCase!=null){
            //免费预约
            LiveDiaryGetCaseFragment freeGetCase = LiveDiaryGetCaseFragment.newInstance( "206", "entity_id", designCase.getId());
            freeGetCase.show(((FragmentActivity)mContext).getSupportFragmentManager().beginTransaction(),"getCase");
        }
    }

    /**
     * Takes Object, so every event posted on the default bus reaches this method and is sorted by
     * instanceof.
     */
    @Subscribe
    public void onEvent(Object object) {
        if(object instanceof ShareEvent) {
            ShareEvent shareEvent = (ShareEvent) object;
            // The share event is matched by class name, so every registered card of this class
            // reports the same share.
            if(shareEvent.getShareActivityName().equals(CaseDetailCardView.this.getClass().getName())) {
                RequestUtil.userBehaviorApi("", "XW00006", getObjectId());
                RequestUtil.userGoldCoinsApi(userId(), "XW00005", getObjectId(), mContext.getResources().getString(R.string.share_case));
                Attachment attachment = new Attachment().putAction("分享案例").putEntity("design_case").putObjectId(getObjectId());
                if (!TextUtils.isEmpty(sourceKey)) {
                    attachment.put("source_key", sourceKey);
                }
            }
        }else if(object instanceof CommentEvent){
            // Reloads only if the comment was posted from the screen this card opened, as recorded
            // in commentHashCode.
            if (commentHashCode == ((CommentEvent) object).commentHashCode) {
                getComment();
            }
        }else if(object instanceof CaseDetailFinishEvent){
            // Only cards hosted by the finishing activity, matched by its hash code, tear down.
            if(((CaseDetailFinishEvent)object).hashCode==mContext.hashCode()){
                onDesyory();
            }
        }
    }
    /**
     * Caches the current case id. A later setParams with another id replaces the cached value.
     */
    protected String getObjectId() {
        // Returns designCaseId in both branches. When setParams has not run, it returns null and
        // the cache stays null.
        if ( objectId == null || !TextUtils.equals(objectId, getDesignCaseId()) ) {
            return objectId = getDesignCaseId();
        } else {
            return objectId;
        }
    }


    /**
     * The hash is stored before the comment screen starts, so the CommentEvent posted from there
     * can be matched in onEvent.
     */
    public void commentClick() {
        if (designCase == null || designCase.getId() == null) return;
        Intent intent = CommentActivity.getCommentIntent(getContext(), designCase.getId(), TARGETOBJECT, designCase.getTitle());
        commentHashCode = HashCodeUtil.hashCode(designCase.getId(), TARGETOBJECT, designCase.getTitle());
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_bottom);
    }

    /**
     * Flips the vote at once and sends the matching add or cancel request. Example: voted with
     * count 5 becomes unvoted with 4; voted with count 0 stays at 0; unvoted with 99 becomes 100
     * and shows "99+".
     */
    private void clickZan() {

        if (designCase == null) return;

        boolean isZan = designCase.isVote();

        int voteCount = designCase.getVoteCount();

        if ( isZan ) {
            if (voteCount > 0) {
                voteCount--;
            }else{
                voteCount = 0;
            }

            presenter.voteCancel("1",designCase.getId());
        } else {
            voteCount ++;
            presenter.voteAdd("1",designCase.getId());
        }

        designCase.setVote(!isZan);
        designCase.setVoteCount(voteCount);

        mCBVoteCount.setText(voteCount + "");
        mCBVoteCount.setChecked(!isZan);
        String voteCountStr = voteCount > 99 ? "99+" : String.valueOf(voteCount);
        voteCountStr = voteCountStr.equals("0")?"点赞":voteCountStr;
        mCBVoteCount.setText(voteCountStr);

    }

    /**
     * Every exit path must call onClickEventExit to match the enter call; the early return below
     * calls it first.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.user_info:
            case R.id.user_icon:
            case R.id.design_case_designer:
                navigateToDesignerDetail();

                break;
            case R.id.ibtn_back:
                ((SnapableActivity) mContext).onBackPressed();
                break;
            case R.id.button2:
                goToFreeDesign();
                break;
            case R.id.ibtn_right:
                share();

                break;
            case R.id.cb_collect:
            case R.id.tv_collect:
                // Stops at once when the login check fails.
                if (!LoginStatus.loginStatus(getContext())){
                    NBSActionInstrumentation.onClickEventExit();
                    return ;
                }
                if (presenter != null) {
                    // The request goes out first. The local flag, count and icons flip only when
                    // the app reports a login and a case is loaded. Example: collected with count
                    // 1 becomes uncollected with 0, and the label shows "收藏".
                    presenter.collectDesignCase();
                    if (MainApplication.getInstance().getLoginStatus() && designCase != null) {
                        int collectCount = designCase.getCollectCount();
                        boolean collected = !designCase.isCollected();
                        designCase.setCollected(collected);
                        if (collected) {
                            designCase.setCollectCount(collectCount + 1);
                            collectBtn.setImageResource(R.drawable.icon_collected_black);
                            mCBCollect.setButtonDrawable(R.drawable.icon_collected_black);
                            PromptToast collectDesignCase = new PromptToast(getContext());
                            collectDesignCase.setText(mContext.getString(R.string.collect_success));
                        } else {
                            // The count never drops below 0.
                            designCase.setCollectCount(collectCount < 1 ? 0 : collectCount - 1);
                            collectBtn.setImageResource(R.drawable.icon_collect_black);
                            mCBCollect.setButtonDrawable(R.drawable.icon_collect_black);
                            PromptToast collectDesignCase = new PromptToast(getContext());
                            collectDesignCase.setText(mContext.getString(R.string.uncollect_success));
                        }

                        int count = designCase.getCollectCount();
                        String collectCountStr = count > 99 ? "99+" : String.valueOf(count);
                        collectCountStr = collectCountStr.equals("0")?"收藏":collectCountStr;
                        mTvCollectCount.setText(collectCountStr);
                        mCBCollect.setText(collectCountStr);
                    }

                }
                break;
            case R.id.cb_comment:
                commentClick();
                break;
            case R.id.dv_designer_icon:
                navigateToDesignerDetail();
                break;
            case R.id.cb_zan:
                clickZan();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    // 如果点击了预约和免费预约, 则要进行如下统计
    private void trackCreateBidBtn(){
        Attachment attachment = new Attachment();
        attachment.putObjectId(MainApplication.getInstance().getUserId_2());
        MainApplication.getInstance().getTrack().trackButton("case_detail_bottom_require_click",attachment);
    }

    /**
     * Returns an empty string instead of null when no case is loaded.
     */
    public String getDesignerId() {
        if ( designCase != null ) {
            return designCase.getDesignerId();
        }
        return "";
    }

    @Override
    public String getDesignCaseId() {
        return designCaseId;
    }

    @Override
    public String getDeviceId_2() {
        return Util.getDeviceId(getContext());
    }

    @Override
    public String getVersion() {
        return Util.getVersionName(getContext());
    }


    /**
     * Uses the same fill-in screen and source type 206 as the unregistered-designer route in
     * navigateToReservation.
     */
    @Override
    public void goReservationFree() {
        if ( mContext == null ) return;
        Intent intent = ReservationFillInActivity.getStartIntentFromCase(getContext(), designCaseId);
        intent.putExtra("source_from_type", 206);
        mContext.startActivity(intent);
    }

    /**
     * Opens the quote dialog for the current id and records the button tap.
     */
    public void goToQuote(){
        DiaryBrowDialogFragment diaryBrowDialogFragment = DiaryBrowDialogFragment.newInstance("1", designCaseId);
        diaryBrowDialogFragment.show(((FragmentActivity)mContext).getSupportFragmentManager()
                .beginTransaction(),"strategy");
        MainApplication.getTracker().trackButton("design_case_quote");
    }

    /**
     * Gives false while no case is loaded.
     */
    @Override
    public boolean isCollected() {
        return designCase != null && designCase.isCollected();
    }

    /**
     * Behavior and reward calls go out only for a valid result with a case loaded.
     */
    @Override
    public void setCollectSuccess(boolean isValid) {
        if (this.designCase != null  && isValid) {
            RequestUtil.userBehaviorApi(MainApplication.getInstance().getUserId_2(), "XW00005", this.designCase.getId());
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00014", this.designCase.getId(), mContext.getString(R.string.collect_case));
        }
    }


    /**
     * Reports the follow reward with the loaded case's designer id.
     */
    @Override
    public void setAttentionSuccess() {
        RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00021", this.designCase.getDesignerId(), mContext.getString(R.string.follow_up));
    }


    @Override
    public void showSuccessToast(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    /**
     * Null-checked because loadingView is bound only by the two-argument constructor.
     */
    @Override
    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void navigateToLogin() {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            mContext.startActivity(intent);
        }
    }


    /**
     * Stores position, which onGetDesignCaseSuccess uses only when isNotifyPosition is true, and
     * records the comment hash before launching, as commentClick does.
     */
    public void navigateToComment(int position) {
        if (mContext != null) {
            this.position = position;
            Intent intent = new Intent();
            intent.setClass(getContext(), CommentActivity.class);
            intent.putExtra("targetId", designCase.getId());
            intent.putExtra("targetObject", TARGETOBJECT);
            intent.putExtra("title", designCase.getTitle());
            commentHashCode = HashCodeUtil.hashCode(designCase.getId(), TARGETOBJECT, designCase.getTitle());
            mContext.startActivity(intent);
        }
    }

    /**
     * The designer's user id must be a decimal integer string; otherwise Integer.valueOf throws
     * NumberFormatException.
     */
    private void navigateToDesignerDetail() {
        if (mContext != null && designCase != null && designCase.getDesigner() != null) {
            Intent i = InfoDesignActivity.getStartIntent(getContext(), Integer.valueOf(designCase.getDesigner().getUserId()));
            i.putExtra("source_key", "design_case_detail");
            mContext.startActivity(i);
        }
    }




    /**
     * Has three routes. A registered designer with openAlipay 1 gets the reservation screen with
     * the Alipay and changeable-designer extras; another registered designer gets the same screen
     * without them; an unregistered designer gets the fill-in screen with source type 206.
     * designCase must be non-null, which goToFreeDesign checks.
     */
    public void navigateToReservation() {
        Designer designer = designCase.getDesigner();
        if (designer != null) {

            if (mContext == null) return;

            trackCreateBidBtn();

            String title;
            // The title also depends on whether the designer is registered.
            if(designCase.getDesigner().isRegisterDesigner()){
                title = getResources().getString(R.string.ask_for_design);
            }else{
                title = getResources().getString(R.string.order_free_design);
            }
            Intent i;
            if(designCase.getDesigner().isRegisterDesigner()) {
                if (designer.getOpenAlipay() == 1) {
                    i = NewDesignReservationActivity1.getStartIntentFromDesignCase(getContext(), designCase.getDesignerId(),designCase.getId());
                    i.putExtra("source_from_type", 303);
                    i.putExtra("extra_open_alipay", true);
                    i.putExtra("extra_canchange_designer", true);
                    i.putExtra("extra_title", title);
                } else {
                    i = NewDesignReservationActivity1.getStartIntentFromDesignCase(getContext(), designCase.getDesignerId(),designCase.getId());
                    i.putExtra("source_from_type", 303);
                    i.putExtra("extra_title", title);
                }
            }else{
                i = ReservationFillInActivity.getStartIntentFromCase(getContext(), designCaseId);
                i.putExtra("source_from_type", 206);
            }
            i.putExtra("source_key", "design_case_detail");
            mContext.startActivity(i);
        }
    }

    /**
     * Looked up once from rootView and cached for the scroll listener, resetView and
     * onGetDesignCaseSuccess.
     */
    public View getUserHeadView() {
        if ( userInfoLay == null ) {
            userInfoLay = rootView.findViewById(R.id.user_info);
        }
        return userInfoLay;
    }


    /**
     * The dialog is built once and shown only if it is not already showing.
     */
    @Override
    public void showProgress() {
        if ( progressDialog == null ) {
            progressDialog = new ProgressDialog(mContext);
        }
        if ( !progressDialog.isShowing() ) progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if ( progressDialog != null && progressDialog.isShowing() ) progressDialog.dismiss();
    }

    @Override
    public void onPhotoPageSelected(int position) {
    }

    /**
     * Both buttons take the same selected state.
     */
    private void changeOtherColor( final boolean isGray ) {
        backBtn.setSelected(isGray);
        shareBtn.setSelected(isGray);
    }


    /**
     * Hides any progress dialog first, then puts the current cover image onto the shared model
     * before starting the share screen.
     */
    public void share() {
        if ( designCase == null || mContext == null ) return;
        hideProgress();
        ShareModel shareModel = getShareModel();
        shareModel.imagePath = designCase.getCoverImageUrl();
        Intent i = ShareActivity.getStartIntent(getContext(), shareModel);
        mContext.startActivity(i);
        ((Activity)mContext).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * One ShareModel is reused and its fields are overwritten on each call. userId is written only
     * when non-empty, so an earlier value can remain. The share URL appends the case id from
     * getObjectId to a fixed path. designCase must be loaded, because its title becomes the
     * description.
     */
    public ShareModel getShareModel() {
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "案例详情页";
        if ( !TextUtils.isEmpty( MainApplication.getInstance().getUserInfo().user_id )) {
            shareModel.userId = MainApplication.getInstance().getUserInfo().user_id;
        }
        final String root = "http://gallery.example";
        shareModel.shareUrl = root+ "/anli/detail-" + getObjectId();
        shareModel.title = "想要装修好看又实用，看这一篇方案就够用";
        shareModel.description = designCase.getTitle();
        return shareModel;
    }


    private String parseShareParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return "数百套绝美装修案例，我就要装成这个范儿！";
        }

        return params;
    }

    @Override
    public String userId() {
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * On success, reports the comment reward and reloads the comments so the count and list show
     * the new entry.
     */
    @Override
    public void onCommentFinish(boolean success) {
        if (success) {
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00013", mContext.getString(R.string.post_comments));
            getComment();
        }
    }

    /**
     * The result comes back through getCommentSuccess or getCommentFailure.
     */
    public void getComment() {
        presenter.getComment();
    }

    @Override
    public String getTargetId() {
        return designCaseId;
    }

    /**
     * Tells the presenter whether to query comments as a logged-in user.
     */
    @Override
    public boolean getIsSpecialQuery() {
        return MainApplication.getInstance().getLoginStatus();
    }


    /**
     * Takes the total from the response and shows it capped as the other counters are; for
     * example, 0 shows "评论" and 120 shows "99+". The rows go to the adapter. The case and adapter
     * must already exist, so this follows a successful case load.
     */
    @Override
    public void getCommentSuccess(CommentResponse commentResponse) {

        this.designCase.setCommentTotalRecords(commentResponse.getCount());
        int commentTotalRecords = this.designCase.getCommentTotalRecords();
        String commentStr = commentTotalRecords > 99 ? "99+" : String.valueOf(commentTotalRecords);
        commentStr = commentStr.equals("0")?"评论":commentStr;
        mCBCommentCount.setText(commentStr);
        adapter.setComments(commentResponse.getCommentList());
    }

    @Override
    public void getCommentFailure() {

    }

    @Override
    public void onCommentItemClick(Object object, CommentResponse.CommentItem item) {
        commentOrReplay(item);
    }

    /**
     * Only comments whose sender id equals the current user id get the delete dialog; confirming
     * sends the delete with that user id.
     */
    @Override
    public void onCommentItemLongClick(Object object, final CommentResponse.CommentItem item) {
        if(item!=null&&item.getSenderId().equals(userId()))
            DialogUtils.TwoButtonShowMessageDialog(mContext, "您要删除该评论吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.deleteComment(item.getId(), userId());
                }
            },false);
    }

    /**
     * With no user id, the login screen opens. A logged-in user tapping their own comment starts a
     * new top-level comment, with a null item; tapping another user's comment replies to it. If
     * the user id is set but the login check fails, nothing happens.
     */
    public void commentOrReplay(CommentResponse.CommentItem item) {
        if(TextUtils.isEmpty(userId())){
            // 打开登录页
            navigateToLogin();
        }else if (LoginStatus.loginStatus(mContext)) {

            if(item!=null&&item.getSenderId().equals(userId()))
                showCommentFragment(null);
            else
                showCommentFragment(item);
        }
    }

    /**
     * Unregisters from the bus, detaches this view from the presenter and drops the presenter, so
     * later presenter calls through this card no longer reach it.
     */
    private void onDesyory(){
        EventBus.getDefault().unregister(this);
        this.presenter.setIDesignCaseDetailView(null);
        this.presenter=null;

    }



    /**
     * The fragment is built once and reused. Target object, id, title and reply item are set again
     * before each show. A null item means a top-level comment titled with the case title, or an
     * empty title when no case is loaded.
     */
    private void showCommentFragment(CommentResponse.CommentItem item) {
        if(commentFragment==null){
            commentFragment = new CommentFragment();
            commentFragment.setCommentFragmentListener(this);
        }
        commentFragment.setTargetObject(TARGETOBJECT);
        commentFragment.setTargetId(designCaseId);
        if (item == null) {
            commentFragment.setTargetTitle((designCase==null)?"":designCase.getTitle());
        } else {
            commentFragment.setTargetTitle(item.getTargetTitle());
        }
        commentFragment.setCurrentCommentItem(item);
        commentFragment.show( ((FragmentActivity)mContext).getSupportFragmentManager(),null);
    }

    /**
     * Fixed entity name for this card type.
     */
    protected String getEntity() {
        return "design_case";
    }

    /**
     * Page size for comment fetches, taken from SHOW_COMMENT_COUNT.
     */
    @Override
    public int getRefreshPageSize() {
        return SHOW_COMMENT_COUNT;
    }

    @Override
    public String getTargetObject() {
        return TARGETOBJECT;
    }

    /**
     * A positive followType means follow. The loaded designer's flag is updated and its follower
     * count moved by one, and then the whole list is refreshed. Nothing changes when no case or
     * adapter exists yet.
     */
    @Subscribe
    public void onEventMainThread(FollowEvent event){
        boolean follow;
        if (event.followType>0){
             follow=true;
        }else {
             follow=false;
        }
        if (this.designCase!=null&&adapter!=null) {
            Designer designer = this.designCase.getDesigner();
            if (designer != null) {
                designer.setFollowed(follow);
                if (follow) {
                    designer.setFollowCount(1 + designer.getFollowCount());
                } else {
                    designer.setFollowCount(designer.getFollowCount() - 1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
