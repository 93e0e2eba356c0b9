/*
 * Shows design-case pictures as a horizontally paged, snapping list, with one picture id per page,
 * and tracks which picture the user has swiped to. The launch intent supplies the first picture
 * id, and onCreate sends a detail request for it to the case presenter. Other code can extend the
 * list through addDataToFirst and addDataToLast while onlyOnePic is false. A scroll listener turns
 * the summed horizontal offset into a page index, maps it through data to currPicId, reports page
 * views and refreshes the header from details held in history. The share and collect buttons act
 * on mCasePicDetail, and album changes go through the album presenter and EventBus events that
 * keep the collect state in step.
 */
package com.evvalio.jiagallery.designcase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.TypeResult;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.data.entity.designcase.detail.DesignCasePicDetail;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.designcase.DesignCasePicDetailPresenter;
import com.selsavex.android.domain.designcase.IDesignCasePicDetailPresenter;
import com.selsavex.android.domain.inspiration.IinspirationAlbumPresenter;
import com.selsavex.android.domain.inspiration.InspirationAlbumPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.LiveDiaryGetCaseFragment;
import com.evvalio.jiagallery.event.AlbumChgEvent;
import com.evvalio.jiagallery.event.CaseDetailPicFinishEvent;
import com.evvalio.jiagallery.home.fragment.mine.events.OpenPushEvent;
import com.evvalio.jiagallery.inspiration.album.InspirationsPopupDialog;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.showhome.CaseShareActivity;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.recycler.BetterRecyclerView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the album view, the album-picker dialog callback and the case detail view, so both
 * presenters and the dialog report back to this activity.
 */
@NBSInstrumented
public class SnapablePicActivity extends BaseActivity implements View.OnClickListener, IinspirationAlbumPresenter.IinspirationAlbumView, InspirationsPopupDialog.OnClickInspirationItemListener, IDesignCasePicDetailPresenter.IDesignCasePicDetailView {

    /**
     * Extra key for the picture id, shared by getStartIntent, onCreate and onNewIntent.
     */
    private static final String DESIGN_CASE_PICID_KEY = "design_case_pic_id";

    public NBSTraceUnit _nbs_trace;
    private ShareModel shareModel;
    private ImageButton backBtn;
    private ImageView shareBtn;
    private ImageView collectBtn;
    private JiaSimpleDraweeView userIcon;
    private ImageView designerFlag;
    private TextView userName;
    /**
     * Analytics source of the current view; it starts from the intent's source_key and becomes
     * "slide" after the first page change.
     */
    private String sourceKey = "";
    private int MaxLen = 100;
    /**
     * Cache of picture details, newest first, capped at MaxLen entries by addHistory; the header,
     * share and collect actions look details up here by picture id.
     */
    private ArrayList<DesignCasePicDetail> history = new ArrayList<>(MaxLen);
    /**
     * Detail that the header and buttons currently act on; null until one is known, or when
     * history has no entry for the current id.
     */
    private DesignCasePicDetail mCasePicDetail;
    private BetterRecyclerView recyclerView;
    private View tranBar;
    private View userBar;
    private View titleBar;
    private BaseQuickAdapter mAdapter;
    /**
     * Picture ids backing the adapter, one page each; the add methods check contains first, so
     * they add no duplicates.
     */
    private ArrayList<String> data = new ArrayList<>();
    private SharePreferenceUtil mPreferenceUtil;
    /**
     * True only while the one-time first-entry flag is still owed; the adapter hands it to the
     * first page it binds and then clears it.
     */
    private boolean firstShow = false;
    private int screenWidth;
    /**
     * Sum of every horizontal dx since the last reset; it goes negative once the user pages left
     * of the first picture.
     */
    private int scrollX = 0;
    /**
     * Last page offset from firstPicId that was derived from scrollX.
     */
    private int pageIndex = 0;
    private View albumTip;
    private CasePictureDetailView currDetailView;
    /**
     * Ids added by addDataToFirst or addDataToLast whose page has not been reached yet; the first
     * visit to such a page reports onPageCreate and removes the id.
     */
    private ArrayList<String> preLoads = new ArrayList<>();
    /**
     * When true, both add methods ignore new ids, so the list keeps only the launch picture.
     */
    private boolean onlyOnePic = false;

    /**
     * Picture id of the current page; null until the first page change, and firstPicId stands in
     * for it until then.
     */
    private String currPicId;
    private InspirationsPopupDialog inspirationsPopupDialog;
    private InspirationAlbumPresenter myPresenter;
    /**
     * Anchor for page counting: page offsets are measured from this id's position in data.
     */
    private String firstPicId;

    /**
     * Builds the launch intent; the label name is read back each time a page is bound. source_key
     * and Only_One_Pic are not set here, so onCreate falls back to an empty source and false.
     */
    public static Intent getStartIntent(Context context, String casePicId, String caseId, String categoryId, String lableId, String lableName) {
        Intent intent = new Intent();
        intent.setClass(context, SnapablePicActivity.class);
        intent.putExtra("design_case_id", caseId);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("label_id", lableId);
        intent.putExtra("label_name", lableName);
        intent.putExtra(DESIGN_CASE_PICID_KEY, casePicId);
        return intent;
    }

    /**
     * Registers with EventBus and wires both presenters before reading the intent. With no picture
     * id in the intent, firstPicId stays null and data stays empty, and the detail request is
     * still sent with a null id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by the matching call at the end of
        // this method.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapable_pic);
        EventBus.getDefault().register(this);
        myPresenter = new InspirationAlbumPresenter(this);
        inspirationsPopupDialog = new InspirationsPopupDialog(this);
        inspirationsPopupDialog.setOnClickInspirationItemListener(this);
        presenter = new DesignCasePicDetailPresenter();
        presenter.setView(this);
        mPreferenceUtil = new SharePreferenceUtil(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        Intent intent = getIntent();
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra(DESIGN_CASE_PICID_KEY))) {
                firstPicId = intent.getStringExtra(DESIGN_CASE_PICID_KEY);
                data.add(firstPicId);
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("source_key"))) {
                sourceKey = intent.getStringExtra("source_key");
            }

            onlyOnePic = intent.getBooleanExtra("Only_One_Pic", false);
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", firstPicId);
            params.put("user_id", MainApplication.getInstance().getUserId_2());
            // 不需要评论列表，comment_size 传 0
            params.put("comment_size", 0);
            presenter.getDesignCaseByPic(Util.objectToJson(params));
        }

        backBtn = (ImageButton) findViewById(R.id.ibtn_back);
        shareBtn = (ImageView) findViewById(R.id.ibtn_right);
        collectBtn = (ImageView) findViewById(R.id.tv_collect);
        titleBar = findViewById(R.id.title_bar);
        userIcon = (JiaSimpleDraweeView) findViewById(R.id.img_head1);
        userName = (TextView) findViewById(R.id.tv_name1);
        userBar = findViewById(R.id.rl_user_info1);
        designerFlag = (ImageView) findViewById(R.id.row_flag_top);

        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);

        // Starts with the back and share buttons in the selected state.
        changeOtherColor(true);

        tranBar = findViewById(R.id.tranbar);
        // tranBar is shown only on API 23 and up, after the status bar call; on lower versions it
        // is removed and takes no space.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarHid(this);
            tranBar.setVisibility(View.VISIBLE);
        } else {
            tranBar.setVisibility(View.GONE);
        }

        recyclerView = (BetterRecyclerView) findViewById(R.id.recycler_view);
        mAdapter = getAdapter();
        recyclerView.setAdapter(mAdapter);
        // PagerSnapHelper settles each fling on one full page, so scrollX lands on multiples of
        // the page width that the listener below divides by.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // 是否首次进入图片详情页，只在第一次为 true
        firstShow = mPreferenceUtil.getIsFirstInCasePicDetail();
        if (firstShow) {
            mPreferenceUtil.setIsFirstInCasePicDetail(false);
        }

        albumTip = findViewById(R.id.album_tip);
        // The album tip appears once, as recorded in preferences: the flag is stored at once, and
        // the tip hides itself after three seconds.
        if (!mPreferenceUtil.hasShowAlbumTip()) {
            albumTip.setVisibility(View.VISIBLE);
            mPreferenceUtil.setHasShowAlbumTip();
            albumTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    albumTip.setVisibility(View.GONE);
                }
            }, 3000);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Integer division truncates toward zero. With screenWidth 1080, scrollX 2200
                // gives page 2, -500 gives 0 and -1080 gives -1, so a move to the left counts only
                // once a full width is passed.
                scrollX += dx;
                int curIndex = scrollX / screenWidth;
                if (pageIndex != curIndex) {
                    pageIndex = curIndex;
                    // The position is looked up again each time because addDataToFirst shifts
                    // firstPicId to the right; for example, firstPicId at index 1 with curIndex -1
                    // selects data[0].
                    int dataFirstIndex = data.indexOf(firstPicId);
                    if (dataFirstIndex > -1) {
                        dataFirstIndex += curIndex;
                        if (dataFirstIndex > -1 && dataFirstIndex < data.size()) {
                            String newPicId = data.get(dataFirstIndex);
                            if (!newPicId.equals(currPicId)) {
                                // Reports the pause of the page being left, under its picture id,
                                // before currPicId moves on.
                                Attachment attachment = new Attachment()
                                        .putEntity("inspiration")
                                        .putObjectId(currPicId == null ? firstPicId : currPicId);
                                if (!TextUtils.isEmpty(sourceKey)) {
                                    attachment.put("source_key", sourceKey);
                                }
                                track.onPagePause(getPageId(), attachment);
                                currPicId = newPicId;
                            }
                            // From here on, later pauses are reported with "slide" as their source
                            // instead of the launch source.
                            sourceKey = "slide";
                            // A page that was added ahead of time reports onPageCreate on its
                            // first visit; revisited pages and the launch page report
                            // onPageLoaded.
                            if (preLoads.indexOf(currPicId) > -1) {
                                track.onPageCreate("inspiration_detail");
                                preLoads.remove(currPicId);
                            }else{
                                track.onPageLoaded("inspiration_detail");
                            }
                            // scrollY 0 is never above safeHeight 1, so the top bar returns to its
                            // transparent style for the new page.
                            scrollChanged(0, 1);
                            // Scrolls the new page's detail view back to its top; the holder is
                            // null when that page is not laid out, and then nothing is reset.
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(dataFirstIndex);
                            if (viewHolder != null && viewHolder.itemView != null) {
                                currDetailView = (CasePictureDetailView) viewHolder.itemView.findViewById(R.id.case_pic_view);
                                if (currDetailView != null) {
                                    currDetailView.setScrollY(0);
                                }
                            }
                        }
                    }
                }
                // Runs on every scroll event, not only on page changes, so the header follows
                // currPicId as soon as it changes.
                updateViews();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void changeOtherColor(boolean isSelected) {
        backBtn.setSelected(isSelected);
        shareBtn.setSelected(isSelected);
    }

    /**
     * Only the list and the page tracking are reset; history and preLoads are kept, so details
     * cached for earlier pictures still answer lookups.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra(DESIGN_CASE_PICID_KEY))) {
                String casePicId = intent.getStringExtra(DESIGN_CASE_PICID_KEY);
                // A new intent replaces the whole list with the one picture, so earlier slides are
                // gone. The new picture becomes firstPicId and the page tracking starts over.
                data.clear();
                data.add(0, casePicId);
                firstPicId = casePicId;
                currPicId = null;
                scrollX = 0;
                pageIndex = 0;
                mAdapter.notifyDataSetChanged();
            }
            // source_key is replaced only when the new intent carries one.
            if (!TextUtils.isEmpty(intent.getStringExtra("source_key"))) {
                sourceKey = intent.getStringExtra("source_key");
            }
        }
    }

    /**
     * Binds each picture id to a CasePictureDetailView; resetView runs first so a recycled view
     * starts over before the new id and source are set.
     */
    private BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_casepic_fragment, data) {

            @Override
            protected void convert(BaseViewHolder holder, String picIds) {
                CasePictureDetailView detailView = holder.getView(R.id.case_pic_view);
                // The first page to be bound uses up firstShow, so only one view ever receives the
                // first-show flag.
                if (firstShow) {
                    firstShow = false;
                    detailView.setFirstShow(true);
                }
                detailView.resetView();
                detailView.setParams(picIds, sourceKey);
                detailView.setIntent(getIntent());
                detailView.setLableName(getIntent().getStringExtra("label_name"));
            }
        };
    }

    public void showFragDialog(String caseIds) {
        LiveDiaryGetCaseFragment fragment = LiveDiaryGetCaseFragment.newInstance("206", "entity_id", caseIds);
        fragment.show(getSupportFragmentManager().beginTransaction(), "getCase");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends a picture id on a later pass of the current thread's message queue, so the caller
     * must be on a thread with a Looper. Duplicate ids are ignored, and so is every id while
     * onlyOnePic is set. An added id is also marked as preloaded.
     */
    public void addDataToLast(final String picId) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!data.contains(picId) && !onlyOnePic) {
                    data.add(picId);
                    preLoads.add(picId);
                    mAdapter.notifyItemInserted(data.size() - 1);
                    // The one-pixel scroll and its return add +1 and -1 to scrollX, leaving it
                    // unchanged, while any scroll callbacks they cause run the listener after the
                    // insert.
                    try {
                        recyclerView.scrollBy(1, 0);
                        recyclerView.scrollBy(-1, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Prepends a picture id in the same deferred way. Every existing position, including
     * firstPicId's, shifts right by one, and the scroll listener absorbs this by looking up
     * indexOf(firstPicId) again.
     */
    public void addDataToFirst(final String picId) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!data.contains(picId) && !onlyOnePic) {
                    data.add(0, picId);
                    preLoads.add(picId);
                    mAdapter.notifyItemRangeInserted(0, 1);
                    try {
                        // Moves left and then back, the mirror of the nudge in addDataToLast.
                        recyclerView.scrollBy(-1, 0);
                        recyclerView.scrollBy(1, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns the cached detail for an id and removes it from history, so a second call for the
     * same id returns null. An empty id or an empty history returns null.
     */
    public synchronized DesignCasePicDetail findCaseById(String case_id) {
        if (TextUtils.isEmpty(case_id) || history.isEmpty()) {
            return null;
        }
        for (DesignCasePicDetail c : history) {
            if (c != null && c.getId().equals(case_id)) {
                history.remove(c);
                return c;
            }
        }
        return null;
    }

    /**
     * Same lookup as findCaseById but leaves the entry in place, so the header and the share
     * button can look up the same id again and again.
     */
    public synchronized DesignCasePicDetail findCaseToshare(String case_id) {
        if (TextUtils.isEmpty(case_id) || history.isEmpty()) {
            return null;
        }
        for (DesignCasePicDetail c : history) {
            if (c != null && c.getId().equals(case_id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Inserts newest first and trims from the tail: with 100 entries, adding one makes 101, and
     * the loop drops the entry at index 100, the oldest. A detail already present, compared by
     * equals, is not moved. Null details and null ids are rejected, which keeps getId() non-null
     * for both lookups.
     */
    public synchronized void addHistory(DesignCasePicDetail casePic) {
        if (casePic == null || casePic.getId() == null) {
            return;
        }
        if (!history.contains(casePic)) {
            history.add(0, casePic);
            while (history.size() > MaxLen) {
                history.remove(MaxLen);
            }
        }
    }

    @Override
    public void finish() {
        EventBus.getDefault().post(new OpenPushEvent());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new CaseDetailPicFinishEvent(hashCode()));
        recyclerView.setAdapter(null);
        scrollX = 0;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.ibtn_right:
                // 分享时，需要考虑没有触发用户左右滑的情况，此时取大图为第一张
                if (currPicId == null) {
                    mCasePicDetail = findCaseToshare(firstPicId);
                } else {
                    mCasePicDetail = findCaseToshare(currPicId);
                }
                share();
                break;
            case R.id.tv_collect:
                // Two login checks: LoginStatus settles the first case on its own. If the app
                // still reports logged out, or no detail is known for the current picture, the
                // login screen opens instead.
                if (!LoginStatus.loginStatus(getContext())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!MainApplication.getInstance().getLoginStatus() || mCasePicDetail == null) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Removal is applied at once: the button and the flag change before the request is
                // sent, and setResponse later shows a toast and posts an AlbumChgEvent.
                if (mCasePicDetail.isAddToAlbum()) {
                    collectBtn.setSelected(false);
                    mCasePicDetail.setAddToAlbum(false);
                    // With user id 42 and picture id 777, this reads
                    // {"user_id":42,"id_list":[777]}.
                    String params = String.format("{\"user_id\":%s,\"id_list\":[%s]}", MainApplication.getInstance().getUserId_2(), mCasePicDetail.getId());
                    myPresenter.delPicFromAlbum(params);
                } else {
                    // Adding goes through the album picker dialog; the chosen album arrives in
                    // onClickItemonInspiration.
                    track.trackButton("collection_click", new Attachment().putObjectId(mCasePicDetail.getId()));
                    inspirationsPopupDialog.show();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds JSON from the current picture id, a fixed entity type and the owner id;
     * mCasePicDetail must be non-null.
     */
    private String getCollectParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_id", mCasePicDetail.getId());
        params.put("entity_type", "30");
        params.put("owner_id", app.getUserId_2());
        return Util.objectToJson(params);
    }

    /**
     * Does nothing without a detail or its case. The share screen receives the case, the filled
     * model and the picture URL.
     */
    public void share() {
        if (mCasePicDetail != null) {
            DesignCase designCase = mCasePicDetail.getDesignCase();
            if (designCase != null) {
                ShareModel shareTemp = getShareModel();
                shareTemp.imagePath = mCasePicDetail.getImageUrl();
                // With a designer, this title replaces the one getShareModel set. share() runs
                // only with a detail and case present, so getShareModel returns non-null here.
                if (designCase.getDesigner() != null) {
                    shareTemp.title = String.format("示例家装设计师「%s」的方案作品@示例网示例家装，快来看看吧！免费获取千元优惠券！", designCase.getDesigner().getAccountName());
                }
                Intent intent = CaseShareActivity.getStartIntent(getContext(), designCase, shareTemp, mCasePicDetail.getImageUrl());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
            }
        }
    }

    /**
     * Returns the id of the case that the current picture belongs to, not the picture id; empty
     * when either is unknown.
     */
    @Override
    protected String getObjectId() {
        if (mCasePicDetail == null || mCasePicDetail.getDesignCase() == null) {
            return "";
        }
        return mCasePicDetail.getDesignCase().getId();
    }

    /**
     * Reuses one ShareModel across calls, so a field set earlier stays when a later call skips it:
     * userId is written only for a non-empty user id, and title only when a case is present.
     */
    public ShareModel getShareModel() {
        if (mCasePicDetail == null) {
            return null;
        }
        DesignCase designCase = mCasePicDetail.getDesignCase();
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "灵感详情页";
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().user_id)) {
            shareModel.userId = MainApplication.getInstance().getUserInfo().user_id;
        }
        // The page URL ends with getObjectId(), so without a case it ends right after the fixed
        // prefix.
        String url = "http://zm.demo.example/anli/detail-" + getObjectId();
        shareModel.shareUrl = url;
        if (designCase != null) {
            shareModel.title = parseShareParams("想要装修好看又实用，看这一篇方案就够用");
        }
        // The description falls back to the default text when there is no case or its title is
        // empty.
        shareModel.description = parseShareParams(designCase != null ? designCase.getTitle() : null);
        return shareModel;
    }

    /**
     * Puts a fixed default in place of null or empty text.
     */
    private String parseShareParams(String str) {
        return TextUtils.isEmpty(str) ? "数百套绝美装修案例，我就要装成这个范儿！" : str;
    }

    /**
     * Switches the top bar between two styles by vertical scroll. Above safeHeight it uses dark
     * icons on white and shows the user bar. At or below safeHeight it uses light icons on
     * transparent, and the user bar is hidden but still takes space. Without a current detail it
     * also tries the history lookup again.
     */
    public void scrollChanged(int scrollY, int safeHeight) {
        if (scrollY > safeHeight) {
            backBtn.setImageResource(R.drawable.icon_back_black);
            shareBtn.setImageResource(R.drawable.icon_share_black);
            collectBtn.setImageResource(R.drawable.selector_album_collect_black);
            userBar.setVisibility(View.VISIBLE);
            titleBar.setBackgroundResource(R.color.white);
            tranBar.setBackgroundResource(R.color.white);

        } else {
            backBtn.setImageResource(R.drawable.icon_back_while);
            shareBtn.setImageResource(R.drawable.icon_share_while);
            collectBtn.setImageResource(R.drawable.selector_album_collect_white);
            userBar.setVisibility(View.INVISIBLE);
            titleBar.setBackgroundResource(R.color.transparent);
            tranBar.setBackgroundResource(R.color.transparent);
        }
        if (mCasePicDetail == null) {
            updateViews();
        }
    }

    /**
     * Resolves the detail for currPicId, or for firstPicId before any page change, and looks it up
     * only when the held detail's id differs. A miss sets mCasePicDetail to null and leaves the
     * header and the collect button as they were.
     */
    private void updateViews() {
        if (currPicId == null) {
            if (mCasePicDetail == null || !mCasePicDetail.getId().equals(firstPicId)) {
                mCasePicDetail = findCaseToshare(firstPicId);
            }
        } else {
            if (mCasePicDetail == null || !mCasePicDetail.getId().equals(currPicId)) {
                mCasePicDetail = findCaseToshare(currPicId);
            }
        }
        if (mCasePicDetail != null) {
            DesignCase designCase = mCasePicDetail.getDesignCase();
            if (designCase != null && designCase.getDesigner() != null) {
                userIcon.setVisibility(View.VISIBLE);
                userName.setVisibility(View.VISIBLE);
                Designer designer = designCase.getDesigner();
                userIcon.setImageUrl(designer.getPhoto(), 300, 300);
                userName.setText(designer.getAccountName());
                designerFlag.setVisibility(View.VISIBLE);
            } else {
                userIcon.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
                designerFlag.setVisibility(View.GONE);
            }
            boolean added = mCasePicDetail.isAddToAlbum();
            collectBtn.setSelected(added);
        }
    }

    public void setCurrDetailView(CasePictureDetailView currDetailView) {
        this.currDetailView = currDetailView;
    }

    /**
     * Only RESULT_OK results are handled. One code refreshes the current page's view; the other
     * carries an album chosen elsewhere under the atlas extra, which is handled like a pick from
     * the dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3000:
                    if (currDetailView != null) {
                        currDetailView.onRefresh();
                    }
                    break;
                case 10001:
                    if (data != null) {
                        InspirationPictureBean atlas = data.getParcelableExtra("atlas");
                        if (atlas != null) {
                            onClickItemonInspiration(atlas);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onInspirationCreate() {
    }

    @Override
    public void onInspirationDialogDismiss() {
    }

    /**
     * Toast text for the next successful add, set when an album is picked; it is never cleared, so
     * later add replies reuse the last album's name.
     */
    String msg;

    /**
     * Every reply dismisses the picker dialog. Type 2 toasts msg and posts an AlbumChgEvent with
     * flag true; type 4 toasts the removal and posts one with flag false. This activity receives
     * its own events again through onEvent.
     */
    @Override
    public void setResponse(Object object) {
        hideProgress();
        inspirationsPopupDialog.dismiss();
        if (object instanceof TypeResult) {
            TypeResult typeResult = (TypeResult) object;
            if (typeResult.getType() == 2 && !TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(getContext(), msg);
                EventBus.getDefault().post(new AlbumChgEvent(mCasePicDetail.getId(), true));
            } else if (typeResult.getType() == 4) {
                ToastUtil.showToast(getContext(), "取消收藏成功");
                EventBus.getDefault().post(new AlbumChgEvent(mCasePicDetail.getId(), false));
            }
        }

    }

    @Override
    public void setResponseFialed() {
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Sends the add request, then marks the button and the detail as added without waiting for the
     * reply; mCasePicDetail must be non-null.
     */
    @Override
    public void onClickItemonInspiration(InspirationPictureBean bean) {
        String params = String.format("{\"user_id\":%s,\"entity_id\":%s,\"inspiration_id\":%s}", MainApplication.getInstance().getUserId_2(), mCasePicDetail.getId(), bean.getId());
        myPresenter.addPicToAlbum(params);
        collectBtn.setSelected(true);
        mCasePicDetail.setAddToAlbum(true);
        msg = String.format("已添加到「 %s 」", bean.getTitle());
    }


    @Override
    public void setResponse(VoteResult model) {

    }

    /**
     * Adopts the fetched detail only if none is held yet, then fills the header the same way
     * updateViews does. The model is not put into history here.
     */
    @Override
    public void onGetDesignCasePicSuccess(DesignCasePicDetail model) {
        hideProgress();
        if (mCasePicDetail == null) {
            mCasePicDetail = model;
        }
        if (mCasePicDetail != null) {
            DesignCase designCase = mCasePicDetail.getDesignCase();
            if (designCase != null && designCase.getDesigner() != null) {
                userIcon.setVisibility(View.VISIBLE);
                userName.setVisibility(View.VISIBLE);
                Designer designer = designCase.getDesigner();
                userIcon.setImageUrl(designer.getPhoto(), 300, 300);
                userName.setText(designer.getAccountName());
                designerFlag.setVisibility(View.VISIBLE);
            } else {
                userIcon.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
                designerFlag.setVisibility(View.GONE);
            }
            boolean added = mCasePicDetail.isAddToAlbum();
            collectBtn.setSelected(added);
        }

    }

    @Override
    public void onGetDesignCasePicFailure() {
        hideProgress();
    }

    @Override
    @NonNull
    public String getPageId() {
        return "page_inspiration_detail";
    }

    /**
     * Receives every posted object and keeps only AlbumChgEvent for the current picture id, so
     * album changes made on other screens update the collect button.
     */
    @Subscribe
    public void onEvent(Object obj) {
        if (obj instanceof AlbumChgEvent) {
            AlbumChgEvent event = (AlbumChgEvent) obj;
            if (mCasePicDetail != null && event.id.equals(mCasePicDetail.getId())) {
                mCasePicDetail.setAddToAlbum(event.flag);
                collectBtn.setSelected(mCasePicDetail.isAddToAlbum());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides here only wrap the superclass calls in instrumentation hooks.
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

    /**
     * Case detail presenter; created in onCreate and given this activity as its view.
     */
    DesignCasePicDetailPresenter presenter;
}
