/*
 * Shows the detail page for one design-case picture inside SnapablePicActivity. The top of the
 * page is a header with the cover image, description, source case, designer card and comment
 * section. Below it is a two-column staggered grid of related space-label pictures, loaded page by
 * page. Picture detail comes from the host activity's cache or from DesignCasePicDetailPresenter,
 * and onGetDesignCasePicSuccess binds it and passes the neighbouring picture ids back to the
 * activity. The grid is fed by SpaceLabelInteractor using the shared currentParams map, whose
 * page_index is advanced by loadMoreListData and rolled back by onApiFailed. The view is
 * registered on EventBus from its two-argument constructor until a matching
 * CaseDetailPicFinishEvent arrives.
 */
package com.evvalio.jiagallery.designcase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.api.home.designCase.SpaceLabelInteractor;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.base.CommentInfo;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.SpaceLabelBean;
import com.selsavex.android.data.entity.designcase.SpaceLabelResult;
import com.selsavex.android.data.entity.designcase.detail.CaseSample;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.data.entity.designcase.detail.DesignCasePage;
import com.selsavex.android.data.entity.designcase.detail.DesignCasePicDetail;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.designcase.DesignCasePicDetailPresenter;
import com.selsavex.android.domain.designcase.IDesignCasePicDetailPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.listener.OnItemClickListener;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.selsavex.tjj.Attachment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.designcase.adapter.SpaceLabelAdapter;
import com.evvalio.jiagallery.diary.DiaryBrowDialogFragment;
import com.evvalio.jiagallery.event.AlbumChgEvent;
import com.evvalio.jiagallery.event.CaseDetailPicFinishEvent;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.share.events.ShareEvent;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.recycler.SpaceItemDecoration;
import com.evvalio.jiagallery.widget.view.CommentPopView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One page of the host's picture pager: it is both the presenter's view and the listener for the
 * space-label interactor and the comment section, so every network result comes back through the
 * overridden callbacks below.
 */
public class CasePictureDetailView extends LinearLayout implements View.OnClickListener ,
        IDesignCasePicDetailPresenter.IDesignCasePicDetailView, SpaceLabelInteractor.OnSpaceLableApiListener, CommentPopView.CommentChangeListener {

    /**
     * Entity type sent with every voteAdd and voteCancel call from clickZan.
     */
    private static final String ENTITY_TYPE = "2";
    /**
     * Target object type passed to CommentActivity and returned by getTargetObject.
     */
    public static final String TARGETOBJECT = "4";
    /**
     * Id of the picture on show, set by setParams; it keys detail requests, comments and the quote
     * dialog, and becomes house_picture_info_id in the grid request.
     */
    private String picId;
    private String title;
    private View mBarView;


    /**
     * Like and comment counters; their text is either a count capped at "99+" or a fallback label
     * when the count is zero.
     */
    CheckBox mCBVoteCount;
    CheckBox mCBCommentCount;

    private CommentPopView mCommentView;
    DesignCasePicDetailPresenter presenter;
    private DesignCasePicDetail mCasePicDetail;
    private Context mContext;
    private JiaSimpleDraweeView caseCover;
    private TextView descpView;
    private TextView caseFrom;
    private View loadingView;
    private ImageView guideMask;
    private String objectId;
    /**
     * Request body for the related-picture grid, built at most once by setCurrentParams; its
     * page_index entry is rewritten in place on each page change.
     */
    private HashMap<String, Object> currentParams;
    private RecyclerView mRecyclerView;
    private SpaceLabelAdapter mSpaceLabelAdapter;
    private SpaceLabelInteractor mInfoInteractor;
    private Intent mIntent;
    private String sourceKey = "";
    /**
     * Grid header inflated in the constructor; the cover, description, designer card and comment
     * section are all looked up from it.
     */
    private View headView;

    /**
     * Undoes the increment made by loadMoreListData so the next load-more asks for the same page
     * again; page 0 is never decremented, so the index cannot go negative. Example: a failed
     * request for page 2 resets page_index to 1.
     */
    @Override
    public void onApiFailed() {
        if (page_index > 0) {
            page_index--;
            currentParams.put("page_index", page_index);
        }
        mSpaceLabelAdapter.loadMoreFail();
    }

    /**
     * Vote results are not handled; clickZan has already updated the model and the counter before
     * the request is sent.
     */
    @Override
    public void setResponseFialed() {

    }

    @Override
    public void setResponse(VoteResult response) {

    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Stores the label title, which is also passed on when a grid item is opened, and writes it
     * into the header caption; a null title is shown as an empty string. It needs headView, so it
     * only works after the two-argument constructor.
     */
    public void setLableName(String lableName) {

        title = lableName;

        String shownTitle = title == null ? "" : title;
        TextView like = (TextView) headView.findViewById(R.id.label_youwant_see);
        like.setText("更多" + shownTitle + "美图");
    }

    /**
     * Keeps the launching intent, builds the grid request from its extras if that has not happened
     * yet, and immediately requests the current page. setCurrentParams copies picId at the moment
     * it first runs.
     */
    public void setIntent(Intent intent) {
        mIntent = intent;
        setCurrentParams();
        mInfoInteractor.getSpaceLableList(Util.objectToJson(currentParams));
    }

    /**
     * Prefers the detail already cached by the host activity and binds it synchronously; otherwise
     * it asks the presenter. With no cached detail and an empty picId, nothing is requested and
     * the loading view stays as it was.
     */
    public void setParams(String picId, String sourceKey) {
        this.picId = picId;
        this.sourceKey = sourceKey;

        mCasePicDetail = ((SnapablePicActivity) mContext).findCaseById(picId);
        if (mCasePicDetail != null) {
            onGetDesignCasePicSuccess(mCasePicDetail);
        } else {
            if (!TextUtils.isEmpty(picId)) {
                // Same request body as onRefresh: picture id, current user id and comment_size 2.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("id", picId);
                params.put("user_id", MainApplication.getInstance().getUserId_2());
                params.put("comment_size", 2);
                presenter.getDesignCaseByPic(Util.objectToJson(params));
            }
        }
    }

    /**
     * Always re-fetches the picture from the presenter, skipping the activity cache that setParams
     * checks first.
     */
    public void onRefresh() {
        if (!TextUtils.isEmpty(picId)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("id", picId);
            params.put("user_id", MainApplication.getInstance().getUserId_2());
            params.put("comment_size", 2);
            presenter.getDesignCaseByPic(Util.objectToJson(params));
        }
    }

    /**
     * Jumps the grid back to its first item and replaces the running scroll total that onScrolled
     * reports to the activity.
     */
    @Override
    public void setScrollY(int scrollY) {//Y轴是否归0
        this.scrollY = scrollY;
        mRecyclerView.scrollToPosition(0);
        this.scrollY = scrollY;
    }

    /**
     * When true, the next successful load shows the guide mask once and then clears the flag.
     */
    private boolean firstShow = false;

    public void setFirstShow(boolean firstShow){
        this.firstShow = firstShow;
    }

    /**
     * Display width in pixels, used for the cover height and the grid item width.
     */
    private int screenWidth;

    /**
     * Sets up no views, listener or presenter; only the two-argument constructor does that.
     */
    public CasePictureDetailView(Context context) {
        super(context);
    }

    /**
     * Order matters: screenWidth and headView must exist before initView, because registerListener
     * and initAdapter read both.
     */
    public CasePictureDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // mRecyclerView is still null here, so there is no root to attach to; the header comes
        // back detached and initAdapter adds it to the adapter.
        headView = ((SnapablePicActivity)mContext).getLayoutInflater().inflate(R.layout.header_inspirationdetail_new, mRecyclerView, true);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Gives the header negative 5dp margins on the left and right.
        params.setMargins(Util.dip2px(getContext(), -5),0,Util.dip2px(getContext(), -5),0);
        headView.setLayoutParams(params);
        headViewHolder = new BaseViewHolder(headView);


        // Inflates the page layout into this LinearLayout; mViewHolder wraps this view so getView
        // finds those children.
        LayoutInflater.from(context).inflate(R.layout.activity_inspirationdetail_new, this);
        mViewHolder = new BaseViewHolder(this);
        initView();

        mCommentView = (CommentPopView)headView.findViewById(R.id.comment_section_new);
        // The comment section calls onCommentChange, which keeps the bottom comment counter in
        // step with it.
        mCommentView.setCommetChangeListener(this);
        presenter = new DesignCasePicDetailPresenter();
        presenter.setView(this);
        // Paired with the unregister in onDesyory.
        EventBus.getDefault().register(this);

    }

    public CasePictureDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * registerListener needs mViewHolder and headView; initAdapter needs mRecyclerView, which is
     * looked up between the two calls.
     */
    private void initView() {
        registerListener();

        mRecyclerView = (RecyclerView) mViewHolder.getView(R.id.recycler_view);
        mRecyclerView.setFocusable(false);
        initAdapter();

        mInfoInteractor = new SpaceLabelInteractor();
        mInfoInteractor.setApiListener(this);
    }

    /**
     * Called before a new picture loads: shows the spinner and clears the scroll total.
     */
    public void resetView() {
        showProgress();
        scrollY = 0;//置0
    }

    /**
     * Running sum of the vertical deltas from onScrolled, reported to the activity as the page's
     * scroll position.
     */
    private int scrollY = 0;

    BaseViewHolder mViewHolder;
    BaseViewHolder headViewHolder;
    /**
     * Returns early without a context, which leaves every widget field null.
     */
    private void registerListener() {
        if (mContext == null) {
            return;
        }

        loadingView = mViewHolder.getView(R.id.loading_view);

        mBarView = headView.findViewById(R.id.layout_designer_card_new);

        guideMask = (ImageView)headView.findViewById(R.id.mask_guide);

        mCBVoteCount = (CheckBox) mViewHolder.getView(R.id.cb_zan);
        mCBCommentCount = (CheckBox) mViewHolder.getView(R.id.cb_comment);
        mCBVoteCount.setOnClickListener(this);
        mViewHolder.getView(R.id.show_register).setOnClickListener(this);
        mCBCommentCount.setOnClickListener(this);

        caseCover = (JiaSimpleDraweeView) headView.findViewById(R.id.cover_image);
        // Builds a one-page DesignCase containing only this picture, with the case fields copied
        // over, and opens CaseBrowseActivity at index 0.
        caseCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCasePicDetail != null) {
                    DesignCase caseDetail = mCasePicDetail.getDesignCase();
                    ArrayList<DesignCasePage> pages = new ArrayList<>();
                    DesignCasePage page = new DesignCasePage();
                    // Carries the album flag, which AlbumChgEvent keeps current, so the browser
                    // starts with the right album state.
                    page.setAddToAlbum(mCasePicDetail.isAddToAlbum());
                    Picture picture = new Picture();
                    picture.setUrl(mCasePicDetail.getImageUrl());
                    picture.setHeight(mCasePicDetail.getImgHeight());
                    picture.setWidth(mCasePicDetail.getImgWidth());
                    page.setPicture(picture);
                    page.setId(picId);
                    pages.add(page);

                    DesignCase designCase = new DesignCase();
                    designCase.setId(caseDetail.getId());
                    designCase.setNextId(caseDetail.getNextId());
                    designCase.setTitle(caseDetail.getTitle());
                    designCase.setNextTitle(caseDetail.getNextTitle());
                    designCase.setDesignerId(caseDetail.getDesignerId());
                    designCase.setEffectPics(pages);
                    designCase.setCoverImage(caseDetail.getCoverImage());
                    designCase.setCoverImageUrl(caseDetail.getCoverImageUrl());
                    designCase.setMaterialTitle(caseDetail.getMaterialTitle());
                    designCase.setMaterialUrl(caseDetail.getMaterialUrl());
                    designCase.setDesigner(caseDetail.getDesigner());
                    designCase.setBudgets(caseDetail.getBudgets());
                    designCase.setBuildArea(caseDetail.getBuildArea());
                    designCase.setHouseType(caseDetail.getHouseType());
                    designCase.setTimeLabels(caseDetail.getTimeLabels());
                    designCase.setPictureCount(caseDetail.getPictureCount());
                    designCase.setRecommendDesignCases(caseDetail.getRecommendDesignCases());
                    designCase.setDecorateStyle(caseDetail.getDecorateStyle());
                    Intent caseBrowIntent =  CaseBrowseActivity.getStartPageIntent(getContext(), 0, designCase);
                    caseBrowIntent.putExtra("islingan",true);
                    getContext().startActivity(caseBrowIntent);
                }
            }
        });

        descpView = (TextView) headView.findViewById(R.id.content);
        caseFrom = (TextView) headView.findViewById(R.id.case_from);
        // Logs the tap with the picture id, then opens the whole source case in SnapableActivity.
        caseFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCasePicDetail != null && mCasePicDetail.getDesignCase() != null) {
                    Attachment attachment = new Attachment();
                    attachment.putObjectId(mCasePicDetail.getId());
                    MainApplication.getTracker().trackButton("show_home_label_click", attachment);
                    Intent caseDescIntent = SnapableActivity.getStarIntent(mContext, mCasePicDetail.getDesignCase().getId(), 0);
                    caseDescIntent.putExtra("source_key", "inspiration_detail");
                    mContext.startActivity(caseDescIntent);
                }
            }
        });

    }


    /**
     * Opens the reservation web page in HybridActivity, with the URL built from the case id. Only
     * works once detail with a case has loaded.
     */
    public void goToFreeDesign() {
        if (mContext == null) {
            return;
        }
        MainApplication.getTracker().trackButton("label_detail_quote");
        if(mCasePicDetail != null && mCasePicDetail.getDesignCase() != null){
            Intent intent = new Intent();
            intent.putExtra("url", "http://gallery-wap.example/v1.2.4/h5/reservation/new" + Util.getFreeDesignNFreeQuoteH5Params(1, mCasePicDetail.getDesignCase().getId()));
            intent.setClass(mContext, HybridActivity.class);
            ((Activity) mContext).startActivityForResult(intent, -1);
        }
    }

    /**
     * Shows the quote dialog for this picture and logs the tap.
     */
    public void goToQuote() {
        if (mContext == null) {
            return;
        }
        DiaryBrowDialogFragment.newInstance("35", picId).show(((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction(), "diary");
        MainApplication.getTracker().trackButton("design_case_quote");
    }

    /**
     * Receives every object posted on the bus and filters by type.
     */
    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof ShareEvent) {
            // Only share events whose activity name matches this class name trigger the two
            // reporting calls.
            if (((ShareEvent) object).getShareActivityName().equals(getClass().getName())) {
                RequestUtil.userBehaviorApi("", "XW00006", getObjectId());
                RequestUtil.userGoldCoinsApi(userId(), "XW00005",  getObjectId(), mContext.getResources().getString(R.string.share_case));
            }
        } else if (object instanceof CaseDetailPicFinishEvent) {
            // Only the view whose context matches the hash in the event tears down, so views in
            // other pages are unaffected.
            if (((CaseDetailPicFinishEvent) object).hashCode == mContext.hashCode()) {
                onDesyory();
            }
        } else if (object instanceof AlbumChgEvent) {
            AlbumChgEvent event = (AlbumChgEvent) object;
            // Keeps the album flag in step with changes made elsewhere, matched by picture id.
            if (mCasePicDetail != null && event.id.equals(mCasePicDetail.getId())) {
                mCasePicDetail.setAddToAlbum(event.flag);
            }
        }
    }



    /**
     * Caches the case id on the first call made after detail with a case has loaded; once set, it
     * is kept even if a different picture is bound later.
     */
    protected String getObjectId() {
        if (objectId == null) {
            if (mCasePicDetail != null && mCasePicDetail.getDesignCase() != null) {
                objectId = mCasePicDetail.getDesignCase().getId();
            }
        }
        return objectId;
    }

    /**
     * Routes clicks from the bottom bar and the designer card, which register this view as their
     * listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_zan:
                clickZan();
                break;
            case R.id.cb_comment:
                if (mContext == null || mCasePicDetail == null || mCasePicDetail.getDesignCase() == null) {
                    return;
                }
                ((SnapablePicActivity)mContext).setCurrDetailView(this);
                Intent intent = CommentActivity.getCommentIntent(mContext, picId, mCasePicDetail.getDesignCase().getId(), TARGETOBJECT, "");
                ((Activity) mContext).startActivityForResult(intent, 3000);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                break;
            case R.id.ibtn_back:
                ((SnapablePicActivity) mContext).onBackPressed();
                break;
            case R.id.user_icon:
            case R.id.user_info:
            case R.id.designer_name_with_city:
            case R.id.dv_designer_icon:
            case R.id.design_case_designer:
                navigateToDesignerDetail();
                break;
            case R.id.button1:
            case R.id.show_register:
                navigateToReservation();
                break;
            case R.id.button2:
                // button2 has no break, but the next case only breaks, so nothing else runs.
                goToFreeDesign();
            default:
                break;
        }
    }

    /**
     * Optimistic toggle: the model and the counter change before the presenter reports back.
     * Example: liked with count 5 sends voteCancel and shows 4; not liked with count 99 sends
     * voteAdd and shows "99+". A count that ends at 0 shows the fallback label.
     */
    public void clickZan() {
        if (mCasePicDetail == null) {
            return;
        }
        int count = 0;
        boolean checked = mCasePicDetail.isVote();
        count = mCasePicDetail.getVoteCount();
        String countStr;
        if (checked) {
            if (count > 0) {
                count--;
            } else {
                count = 0;
            }
            presenter.voteCancel(MainApplication.getInstance().getUserId_2(), ENTITY_TYPE, mCasePicDetail.getId());
        } else {
            count++;
            presenter.voteAdd(MainApplication.getInstance().getUserId_2(), ENTITY_TYPE, mCasePicDetail.getId());
        }

        checked = !checked;
        mCasePicDetail.setVote(checked);
        mCasePicDetail.setVoteCount(count);

        if (count > 99) {
            countStr = "99+";
        } else {
            countStr = String.valueOf(count);
        }
        if (countStr.equals("0")) {
            countStr = "点赞";
        }
        mCBVoteCount.setText(countStr);
    }

    /**
     * Parses the designer's user id with Integer.valueOf, so a non-numeric id throws
     * NumberFormatException.
     */
    private void navigateToDesignerDetail() {
        if (mContext == null) {
            return;
        }
        if (mCasePicDetail != null) {
            DesignCase caseDetail = mCasePicDetail.getDesignCase();
            if (caseDetail != null) {

                Intent intent = InfoDesignActivity.getStartIntent(getContext(), Integer.valueOf( caseDetail.getDesigner().getUserId()));
                intent.putExtra("source_key", "inspiration_detail");
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Picks the reservation screen by designer type. A registered designer goes to
     * NewDesignReservationActivity1 with source 303, plus the Alipay and change-designer extras
     * when getOpenAlipay() is 1. Any other designer goes to ReservationFillInActivity with source
     * 206. Nothing starts without a designer.
     */
    public void navigateToReservation() {
        if (mContext == null) {
            return;
        }
        if (mCasePicDetail != null) {
            DesignCase caseDetail = mCasePicDetail.getDesignCase();
            if (caseDetail != null) {
                Designer des = caseDetail.getDesigner();
                if (des != null) {
                    Intent intent;
                    String designType;
                    if (caseDetail.getDesigner().isRegisterDesigner()) {
                        designType = getResources().getString(R.string.ask_for_design);
                    } else {
                        designType = getResources().getString(R.string.order_free_design);
                    }
                    if (caseDetail.getDesigner().isRegisterDesigner()) {
                        if (des.getOpenAlipay() == 1) {
                            intent = NewDesignReservationActivity1.getStartIntentFromDesignCase(getContext(), des.getUserId(), caseDetail.getId());
                            intent.putExtra("source_from_type", 303);
                            intent.putExtra("extra_open_alipay", true);
                            intent.putExtra("extra_canchange_designer", true);
                            intent.putExtra("extra_title", designType);
                        } else {
                            intent = NewDesignReservationActivity1.getStartIntentFromDesignCase(getContext(), des.getUserId(), caseDetail.getId());
                            intent.putExtra("source_from_type", 303);
                            intent.putExtra("extra_title", designType);
                        }
                    } else {
                        intent = ReservationFillInActivity.getStartIntentFromCase(getContext(), caseDetail.getId());
                        intent.putExtra("source_from_type", 206);
                    }
                    intent.putExtra("source_key", "inspiration_detail");
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * loadingView is null until registerListener has run, hence the checks here and in
     * hideProgress.
     */
    @Override
    public void showProgress() {
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Constant entity name for this page type.
     */
    protected String getEntity() {
        return "inspiration";
    }

    public String userId() {
        return MainApplication.getInstance().getUserId_2();
    }

    public String getTargetId() {
        return picId;
    }

    public String getTargetObject() {
        return TARGETOBJECT;
    }

    /**
     * Binds one picture's detail. It registers the picture in the activity's history, hands over
     * its neighbours, then fills the comment section, the cover, the description, the designer
     * card and both counters.
     */
    @Override
    public void onGetDesignCasePicSuccess(DesignCasePicDetail response) {
        scrollY = 0;
        hideProgress();
        if (mContext == null) {
            return;
        }
        mCasePicDetail = response;
        ((SnapablePicActivity) mContext).addHistory(mCasePicDetail);
        // The previous id is prepended and the next id appended to the activity's list, so paging
        // can reach the neighbouring pictures; empty ids are skipped.
        String tempNext = mCasePicDetail.getPreId();
        String tempFront = mCasePicDetail.getNextId();
        if (!TextUtils.isEmpty(tempFront)) {
            ((SnapablePicActivity) mContext).addDataToLast(tempFront);
        }
        if (!TextUtils.isEmpty(tempNext)) {
            ((SnapablePicActivity) mContext).addDataToFirst(tempNext);
        }
        if (mCasePicDetail == null) {
            return;
        }

        mCommentView.setCommentInfo(((SnapablePicActivity) mContext), new CommentInfo(mCasePicDetail, mCasePicDetail.getCommentCount(), mCasePicDetail.getCommentList()));

        // The mask eats every touch until the first one, which hides it.
        if(firstShow){
            firstShow = false;
            guideMask.setVisibility(VISIBLE);
            guideMask.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    guideMask.setVisibility(GONE);
                    return true;
                }
            });
        }

        // Cover sizing example: a 1500x1000 image on a 1080px-wide screen gives 1080*1000/1500 =
        // 720px. On a 1920px-tall screen the cap is 1152px, so 720 is kept, while a 1000x3000
        // image (3240px) is capped at 1152. Missing dimensions fall back to 750x750 with aspect
        // ratio 1.
        ViewGroup.LayoutParams vlp = caseCover.getLayoutParams();
        int imgWidth = mCasePicDetail.getImgWidth();
        int imgHeight = mCasePicDetail.getImgHeight();
        int surfaceHeight = 0, surfaceWidht = 750;

        if (imgWidth > 0 && imgHeight > 0) {
            surfaceHeight = (screenWidth * imgHeight) / imgWidth;
            surfaceWidht = screenWidth;
            caseCover.setAspectRatio((float) imgWidth / imgHeight);
        }else {
            surfaceHeight = 750;
            caseCover.setAspectRatio(1);
        }

        int senfHeight = getResources().getDisplayMetrics().heightPixels;
        int criticalScreenHeight = (int)(senfHeight * 0.6);

        vlp.height = surfaceHeight <= criticalScreenHeight ? surfaceHeight : criticalScreenHeight;

        caseCover.setLayoutParams(vlp);

        // The image is requested at the uncapped computed size, even when the view height was
        // capped above.
        caseCover.setImageUrl(mCasePicDetail.getImageUrl(), surfaceWidht, surfaceHeight);


        descpView.setText(mCasePicDetail.getDescription());
        DesignCase caseDetail = mCasePicDetail.getDesignCase();
        // Without a case, the source line, designer card and counters keep whatever the previous
        // bind left.
        if (caseDetail == null) {
            return;
        }
        caseFrom.setText("来自作品 " + caseDetail.getTitle());
        Designer mDesignInfo = caseDetail.getDesigner();

        if(mDesignInfo != null){
            mBarView.setVisibility(VISIBLE);
            initDesignerCardView(headViewHolder,mDesignInfo);
        }else
            mBarView.setVisibility(GONE);

        // Same display rule as clickZan: counts above 99 show "99+" and zero shows the fallback
        // label.
        boolean checked = mCasePicDetail.isVote();
        int count = mCasePicDetail.getVoteCount();
        mCBVoteCount.setChecked(checked);

        String countStr;
        if (count > 99) {
            countStr = "99+";
        } else {
            countStr = String.valueOf(count);
        }
        if (countStr.equals("0")) {
            countStr = "点赞";
        }
        mCBVoteCount.setText(countStr);
        count = mCasePicDetail.getCommentCount();
        if (count > 99) {
            countStr = "99+";
        } else {
            countStr = String.valueOf(count);
        }
        if (countStr.equals("0")) {
            countStr = "评论";
        }
        mCBCommentCount.setText(countStr);

        // The reading reward request is only sent when a user id is present.
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00004", caseDetail.getId(), mContext.getString(R.string.read_case));
        }

    }

    /**
     * On failure only the spinner is hidden; earlier content stays on screen.
     */
    @Override
    public void onGetDesignCasePicFailure() {
        hideProgress();
    }

    /**
     * Stops bus delivery and detaches the presenter; presenter is null afterwards.
     */
    private void onDesyory() {
        EventBus.getDefault().unregister(this);
        presenter.setView(null);
        presenter = null;
    }

    /**
     * Runs only once and only with an intent: it copies three filter extras and the current picId,
     * and requests pages of 10 starting at page_index.
     */
    private void setCurrentParams() {
        if (currentParams == null && mIntent != null) {// 没准备好
            currentParams = new HashMap<String, Object>();
            currentParams.put("design_case_id", mIntent.getStringExtra("design_case_id"));
            currentParams.put("category_id", mIntent.getStringExtra("category_id"));
            currentParams.put("label_id", mIntent.getStringExtra("label_id"));
            currentParams.put("house_picture_info_id", picId);
            currentParams.put("page_index", page_index);
            currentParams.put("page_size", 10);
        }
    }

    /**
     * Advances the page before requesting it; onApiFailed reverts this. Needs currentParams, so
     * setIntent must have run first.
     */
    private void loadMoreListData() {
        page_index++;
        currentParams.put("page_index", page_index);
        mInfoInteractor.getSpaceLableList(Util.objectToJson(currentParams));
    }

    /**
     * Zero-based page of the related grid; onApiSuccess treats 0 as the first page.
     */
    protected int page_index = 0;

    /**
     * Grid item width is half of the screen minus 30dp: on a 1080px screen at density 3, (1080 -
     * 90) / 2 = 495px.
     */
    private void initAdapter() {

        mSpaceLabelAdapter = new SpaceLabelAdapter(mBeanList);
        mSpaceLabelAdapter.setViewImgShowWidth((screenWidth - Util.dip2px(getContext(), 30)) / 2);

        mSpaceLabelAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreListData();
            }
        });

        // The header takes adapter position 0, which is why onApiSuccess offsets inserts by one.
        mSpaceLabelAdapter.addHeaderView(headView);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setAdapter(mSpaceLabelAdapter);
        SpaceItemDecoration decoration = new SpaceItemDecoration(Util.dip2px(mContext, 9.0F));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SpaceLabelBean item = (SpaceLabelBean) adapter.getItem(position);
                // Opens another picture page for the tapped item, carrying the same filter extras
                // and title; this reads mIntent, so setIntent must have been called.
                Intent intent = SnapablePicActivity.getStartIntent(getContext(), item.getId(), mIntent.getStringExtra("design_case_id"), mIntent.getStringExtra("category_id"), mIntent.getStringExtra("label_id"), title);
                mContext.startActivity(intent);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The total is only reset by setScrollY, resetView and each successful bind. The
                // cover's bottom edge is passed along as the switching height.
                scrollY += dy;
                int mHigh = caseCover.getBottom(); //判断切换的高度,Y轴是否归0
                ((SnapablePicActivity) getContext()).scrollChanged(scrollY, mHigh);
            }
        });
    }

    /**
     * Backing list given to the adapter; onApiSuccess only appends to it.
     */
    List<SpaceLabelBean> mBeanList = new ArrayList<>();

    @Override
    public void onApiSuccess(Object response) {
        // Ends the adapter's loading state before the result is checked, so even an unexpected
        // response type releases it.
        mSpaceLabelAdapter.loadMoreComplete();
        if (response instanceof SpaceLabelResult) {
            SpaceLabelResult result = (SpaceLabelResult) response;

            int lastPosition = mBeanList.size();
            List<SpaceLabelBean> beanList = result.getRecords();
            mBeanList.addAll(beanList);

            // The first page refreshes everything; later pages notify only the newly appended
            // range, starting after the old list size plus the single header added in initAdapter.
            if (page_index == 0) {
                mSpaceLabelAdapter.notifyDataSetChanged();
            } else {
                mSpaceLabelAdapter.notifyItemRangeInserted(lastPosition + 1, beanList.size());
            }

            // Stops load-more once the list holds the server's total. Example: a total of 23 with
            // pages of 10 ends after the third page brings the list to 23.
            if (mBeanList.size() >= result.getTotal()) {
                mSpaceLabelAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Applies the same "99+" cap and zero-label rule to the comment count reported by the comment
     * section.
     */
    @Override
    public void onCommentChange(CommentResponse response) {
        if (response != null) {
            String countStr;
            int count = response.getCount();
            if (count > 99) {
                countStr = "99+";
            } else {
                countStr = String.valueOf(count);
            }
            if (countStr.equals("0")) {
                countStr = "评论";
            }
            mCBCommentCount.setText(countStr);
        }
    }

    /**
     * Fills the designer card and routes its name, icon and button1 clicks back to onClick.
     */
    private void initDesignerCardView(BaseViewHolder viewHolder,Designer designer){
        TextView designerName = (TextView) viewHolder.getView(R.id.designer_name_with_city);
        JiaSimpleDraweeView designerIcon = (JiaSimpleDraweeView) viewHolder.getView(R.id.user_icon);
        TextView empty = (TextView) viewHolder.getView(R.id.button1);
        TextView flex = (TextView) viewHolder.getView(R.id.design_fee);
        TextView caseNum = (TextView) viewHolder.getView(R.id.case_count);
        TextView orderNum = (TextView) viewHolder.getView(R.id.booking_count);
        TextView fansCount = (TextView) viewHolder.getView(R.id.fans_count);

        designerName.setOnClickListener(this);
        designerIcon.setOnClickListener(this);
        empty.setOnClickListener(this);
        viewHolder.getView(R.id.button1).setOnClickListener(this);
        final View sampleCase = viewHolder.getView(R.id.case_sample);
        final JiaSimpleDraweeView sampleImg1 = (JiaSimpleDraweeView) viewHolder.getView(R.id.case_sample_cover0);
        final JiaSimpleDraweeView sampleImg2 = (JiaSimpleDraweeView) viewHolder.getView(R.id.case_sample_cover1);
        final TextView sampleTitle1 = (TextView) viewHolder.getView(R.id.sample_case_title0);
        final TextView sampleTitle2 = (TextView) viewHolder.getView(R.id.sample_case_title1);
        final TextView sampleDesc1 = (TextView) viewHolder.getView(R.id.sample_case_descp0);
        final TextView sampleDesc2 = (TextView) viewHolder.getView(R.id.sample_case_descp1);
        designerIcon.setImageUrl(designer.getPhoto());
        designerName.setText(designer.getAccountName() + "/" + designer.getCity());

        getResources().getDimension(R.dimen.text_size_20);
        getResources().getColorStateList(R.color.color_other_text);


        // Shows the local fee range unless it is empty or "0~0", then falls back to the remote
        // range under the same test, otherwise hides the fee.
        if (!TextUtils.isEmpty(designer.getDesignFeeRange()) && !"0~0".equals(designer.getDesignFeeRange())) {
            flex.setVisibility(VISIBLE);
            flex.setText(getContext().getString(R.string.unit_fee_format, designer.getDesignFeeRange()));
        } else if (!TextUtils.isEmpty(designer.getRemoteDesignFeeRange()) && !"0~0".equals(designer.getRemoteDesignFeeRange())) {
            flex.setVisibility(VISIBLE);
            flex.setText(getContext().getString(R.string.unit_fee_format, designer.getRemoteDesignFeeRange()));

        } else {
            flex.setVisibility(GONE);
        }

        // Concatenation turns the numeric counts into text.
        caseNum.setText("" + designer.getCaseCount());
        fansCount.setText("" + designer.getFollowCount());
        orderNum.setText("" + designer.getReservationCount());

        ArrayList<CaseSample> sample = designer.getSampleCase();

        // The sample row needs at least two sample cases; only the first two are shown.
        if (sample == null || sample.size() <= 1) {
            sampleCase.setVisibility(GONE);

        } else {
            sampleCase.setVisibility(VISIBLE);
            final CaseSample sample1 = sample.get(0);
            final CaseSample sample2 = sample.get(1);
            sampleImg1.setImageUrl(sample1.getImageUrl(), 600, 600);
            sampleTitle1.setText(sample1.getTitle());
            sampleDesc1.setText(sample1.getLabelStr());
            ((View) sampleDesc1.getParent()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = SnapableActivity.getStarIntent(getContext(), sample1.getId(), 0);
                    intent.putExtra("source_key", "show_home_detail");
                    getContext().startActivity(intent);
                }
            });

            sampleImg2.setImageUrl(sample2.getImageUrl(), 600, 600);
            sampleTitle2.setText(sample2.getTitle());
            sampleDesc2.setText(sample2.getLabelStr());
            ((View) sampleDesc2.getParent()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = SnapableActivity.getStarIntent(getContext(), sample2.getId(), 0);
                    intent.putExtra("source_key", "show_home_detail");

                    getContext().startActivity(intent);
                }
            });
        }
    }

}
