/*
 * Shows a design case's effect pictures in a full-screen pager, with the designer's details below
 * them. From here the user can collect the current picture into an inspiration album, share it,
 * open the designer's profile or book a design reservation. The case and the zero-based start page
 * come from the launch intent. currentPageIndex, updated by onPageSelected, is the state the
 * collect, album-add and share handlers use to pick a picture from getEffectPics. Collecting
 * either removes the picture from its album at once or opens InspirationsPopupDialog. Choosing an
 * album, or receiving an album result with request code 10001, goes through
 * onClickItemonInspiration, and setResponse later closes the dialog and shows the confirmation
 * toast.
 */
package com.evvalio.jiagallery.designcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.TypeResult;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.data.entity.designcase.detail.DesignCasePage;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.domain.designcase.CaseBrowsePresenter;
import com.selsavex.android.domain.designcase.ICaseBrowsePresenter;
import com.selsavex.android.domain.inspiration.IinspirationAlbumPresenter;
import com.selsavex.android.domain.inspiration.InspirationAlbumPresenter;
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
import com.evvalio.jiagallery.designcase.adapter.BrowseCasePagerAdapter;
import com.evvalio.jiagallery.event.AlbumChgEvent;
import com.evvalio.jiagallery.home.fragment.mine.dialog.BindPhoneWarningDialog;
import com.evvalio.jiagallery.inspiration.album.InspirationsPopupDialog;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.showhome.CaseShareActivity;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.widget.MyViewPager;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class CaseBrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ICaseBrowsePresenter.IProductBrowseView, InspirationsPopupDialog.OnClickInspirationItemListener, IinspirationAlbumPresenter.IinspirationAlbumView {

    /**
     * Intent extra key for the zero-based page to show first.
     */
    public static final String PAGE_INDEX = "page_index";
    public static final String EXTRA_DESIGN_CASE = "extra_design_case";
    public NBSTraceUnit _nbs_trace;
    private ImageView closeBtn;
    private ImageView shareBtn;
    private TextView tvPageIndex;
    private TextView mTitleTv, mReservationTv, mWordTv, collectBtn;
    private JiaSimpleDraweeView mDvHead;
    private View albumTip;
    private Button mGoDesignBtn;
    /**
     * Zero-based index into designCase.getEffectPics(). It is read by the collect, album-add and
     * share paths, so it must match the page the pager shows.
     */
    private int currentPageIndex;
    private ICaseBrowsePresenter presenter;
    private DesignCase designCase;
    private RelativeLayout mBowRl;
    /**
     * Created once in initViews and reused for every collect action that adds a picture.
     */
    private InspirationsPopupDialog inspirationsPopupDialog;
    private InspirationAlbumPresenter myPresenter;
    private SharePreferenceUtil sharePreferenceUtil;

    /**
     * Each listener pairs onClickEventEnter with onClickEventExit, and every early return calls
     * Exit first so no Enter is left unmatched.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    View.OnClickListener reservationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Clicks are ignored when the intent carried no case.
            if (designCase == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            navigateToReservation();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Bound to the designer avatar. It opens the designer's profile, while the button below the
     * avatar goes to the reservation flow instead.
     */
    View.OnClickListener goDesignListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (designCase == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Designer designer =designCase.getDesigner();
            if (designer!=null) {
                // The designer's user id is held as a string and parsed to an int for the profile
                // intent, and the source extra marks where the visit came from.
                Intent intent = InfoDesignActivity.getStartIntent(CaseBrowseActivity.this, Integer.parseInt(designer.getUserId()));
                intent.putExtra("source", "case_detail_image");
                startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (designCase == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            doShare();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Cached share model, built on first use by getShareModel and refreshed on every later call.
     */
    private ShareModel shareModel;

    /**
     * For example, index 2 opens the pager on the third effect picture.
     */
    public static Intent getStartPageIntent(Context context, int index, DesignCase designCase) {

        final Intent starter = new Intent(context, CaseBrowseActivity.class);
        starter.putExtra(PAGE_INDEX, index);
        starter.putExtra(EXTRA_DESIGN_CASE, designCase);
        return starter;
    }

    @NonNull
    @Override
    public String getPageId() {
        // Launches flagged with the boolean extra islingan report the inspiration page id instead
        // of the case image page id.
        if (getIntent().getBooleanExtra("islingan", false)) {
            return "page_inspiration_detail_big_img";
        }
        return "design_case_image_view";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        sharePreferenceUtil = new SharePreferenceUtil(this);
        setContentView(R.layout.activity_case_browse);
        // Defaults to the first picture when the extra is absent.
        currentPageIndex = getIntent().getIntExtra(PAGE_INDEX, 0);
        designCase = (DesignCase) getIntent().getSerializableExtra(EXTRA_DESIGN_CASE);
        presenter = new CaseBrowsePresenter();
        presenter.setView(this);
        myPresenter = new InspirationAlbumPresenter(this);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        // The close icon is drawn from an icon-font glyph in white at the padding_20 size.
        closeBtn.setImageDrawable(FontIconUtil.getDrawable(this,R.color.white,"\ue654",R.dimen.padding_20));
        closeBtn.setOnClickListener(closeListener);
        shareBtn= (ImageView) findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(shareListener);
        tvPageIndex = (TextView) findViewById(R.id.page_index);
        mBowRl = (RelativeLayout) findViewById(R.id.relative_layout);
        mDvHead = (JiaSimpleDraweeView) findViewById(R.id.dv_designer_icon);
        mTitleTv = (TextView) findViewById(R.id.text_view_1);
        mReservationTv = (TextView) findViewById(R.id.text_view_2);
        mWordTv = (TextView) findViewById(R.id.text_view_3);
        mGoDesignBtn = (Button) findViewById(R.id.button);
        collectBtn = (TextView) findViewById(R.id.collect_btn);
        albumTip=findViewById(R.id.album_tip);

        mDvHead.setOnClickListener(goDesignListener);
        // The button below the avatar uses the reservation listener, not the designer-profile one.
        mGoDesignBtn.setOnClickListener(reservationListener);
        MyViewPager viewPager = (MyViewPager) findViewById(R.id.view_pager);
        if (designCase != null) {
            // The pager, page listener and start page are set up only when a case was passed in,
            // so with no case the pager has no adapter.
            viewPager.setAdapter(new BrowseCasePagerAdapter(getSupportFragmentManager(), designCase));
            viewPager.addOnPageChangeListener(this);
            viewPager.setCurrentItem(currentPageIndex);

            final Designer designer =  designCase.getDesigner();
            if (designer!=null) {
                mTitleTv.setText(designer.getAccountName());
                // The works count shown is the sum of inspirations, cases and strategies. For
                // example, 3 + 10 + 2 gives 15.
                final int wordCount = designer.getInspirationCount()
                        + designer.getCaseCount()
                        + designer.getStrategyCount();
                final String icon = designer.getPhoto();
                mDvHead.setImageUrl(icon);
                mReservationTv.setText(getString(R.string.designer_reservation_case_brow, designer.getReservationCount()));
                mWordTv.setText(getString(R.string.case_page_number_of_works_case_browse, wordCount));
            }else {
                // INVISIBLE keeps the designer bar's space in the layout while hiding it.
                mBowRl.setVisibility(View.INVISIBLE);
            }


            // Only a start on the first page sets the collect state and page indicator here. For
            // other start pages this branch only shows the album tip.
            if(currentPageIndex == 0) {
                DesignCasePage page =designCase.getEffectPics().get(0);
                collectBtn.setSelected(page.isAddToAlbum());
                // The indicator is one-based. Page 0 of a case with 8 pictures shows 1 and 8.
                updatePageIndex(currentPageIndex + 1, designCase.getEffectPics().size());
            } else {
                // The preference is set as soon as the tip appears, so the tip shows at most once.
                // It hides itself after 3000 ms.
                if (!sharePreferenceUtil.hasShowAlbumTip()){
                    albumTip.setVisibility(View.VISIBLE);
                    sharePreferenceUtil.setHasShowAlbumTip();
                    albumTip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            albumTip.setVisibility(View.GONE);
                        }
                    },3000);
                }
            }

        }

        inspirationsPopupDialog =new InspirationsPopupDialog(this);
        inspirationsPopupDialog.setOnClickInspirationItemListener(this);
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The order matters. A logged-out user is sent to login first, and only a
                // logged-in user without a bound phone sees the bind-phone dialog.
                if(!MainApplication.getInstance().getLoginStatus()){
                    startActivity(LoginActivity.getStartIntent(getContext()));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if(!MainApplication.getInstance().hasPhone()) {
                    BindPhoneWarningDialog pd = new BindPhoneWarningDialog();
                    pd.show(getSupportFragmentManager().beginTransaction(), null);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // No collect action is taken without a case, a valid page index or a picture list.
                if (designCase==null||currentPageIndex<0||designCase.getEffectPics()==null){
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                DesignCasePage page = designCase.getEffectPics().get(currentPageIndex);
                track.trackButton("collection_click",new Attachment().putObjectId(page.getId()));
                if (page.isAddToAlbum()){
                    // For example, user 12 and page 345 give {"user_id":12,"id_list":[345]}.
                    String json=String.format("{\"user_id\":%s,\"id_list\":[%s]}",
                            MainApplication.getInstance().getUserId_2(),page.getId());
                    myPresenter.delPicFromAlbum(json);
                    // The button, the page's flag and the AlbumChgEvent are all updated right
                    // after the removal request is sent, without waiting for its result.
                    collectBtn.setSelected(false);
                    page.setAddToAlbum(false);
                    EventBus.getDefault().post(new AlbumChgEvent(page.getId(),false));
                }else {
                    // Adding is deferred: the picture is saved only once an album is chosen in the
                    // dialog, through onClickItemonInspiration.
                    inspirationsPopupDialog.show();
                    Attachment attachment=new Attachment();
                    // The tracking attachment carries the case id only when there is one.
                    if (!TextUtils.isEmpty(getObjectId())){
                        attachment.putObjectId(getObjectId());
                    }
                    track.onPageCreate("page_inspiration_detail_choose",null,attachment);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Does nothing if the indicator view is missing. Both numbers are passed straight into the
     * case_page_indicator string.
     */
    private void updatePageIndex(int currentPage, int totalPages) {
        if (tvPageIndex != null) {
            String pageStr = getString(R.string.case_page_indicator, currentPage, totalPages);
            SpannableString spannableString = new SpannableString(pageStr);
            tvPageIndex.setText(spannableString);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        this.currentPageIndex = position;
        // The album tip appears the first time the user reaches any page past the first, and is
        // never shown again after that.
        if (this.currentPageIndex>0 && !sharePreferenceUtil.hasShowAlbumTip()){
            albumTip.setVisibility(View.VISIBLE);
            sharePreferenceUtil.setHasShowAlbumTip();
            albumTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    albumTip.setVisibility(View.GONE);
                }
            },3000);
        }
        // Positions at or beyond the effect-picture count are extra pages from the adapter. For
        // those pages the designer bar, indicator, share and collect controls are hidden, and a
        // separate page name is tracked.
        if (position < designCase.getEffectPics().size()) {
            track.onPageCreate("design_case_image_view");
            DesignCasePage page = designCase.getEffectPics().get(position);
            // The collect button always reflects the album flag of the page now shown.
            collectBtn.setSelected(page.isAddToAlbum());
            if (this.currentPageIndex<designCase.getEffectPics().size()){
                updatePageIndex(this.currentPageIndex + 1, designCase.getEffectPics().size());
                mBowRl.setVisibility(View.VISIBLE);
            }
            tvPageIndex.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
            collectBtn.setVisibility(View.VISIBLE);
        } else {
            track.onPageCreate("design_case_image_view_quote");
            mBowRl.setVisibility(View.GONE);
            tvPageIndex.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            collectBtn.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Three outcomes are possible. A registered designer with getOpenAlipay() equal to 1 gets the
     * design reservation screen with the alipay and change-designer flags. Any other registered
     * designer gets the same screen without those flags. An unregistered designer gets the fill-in
     * reservation form with source type 206.
     */
    public void navigateToReservation(){
        final Designer designer =designCase.getDesigner();
        Intent intent;
        track.trackButton("picture_detail_require_click",new Attachment().putObjectId(app.getUserId_2()));
        // Without a designer no screen is opened, although the click has already been tracked.
        if (designer!=null){
            String reservationText;
            // The title text depends on whether the designer is registered. Only the registered
            // branches pass it on as extra_title.
            if(designCase.getDesigner().isRegisterDesigner()) {
                reservationText = getResources().getString(R.string.ask_for_design);
            }else{
                reservationText = getResources().getString(R.string.order_free_design);
            }
            if (designCase.getDesigner().isRegisterDesigner()){
                if (designer.getOpenAlipay()==1){
                    intent=NewDesignReservationActivity1.getStartIntentFromDesignCase(this,designer.getUserId(),designCase.getId());
                    intent.putExtra("source_from_type", 303);
                    intent.putExtra("extra_open_alipay", true);
                    intent.putExtra("extra_canchange_designer", true);
                    intent.putExtra("extra_title", reservationText);
                }else {
                    intent=NewDesignReservationActivity1.getStartIntentFromDesignCase(this,designer.getUserId(),designCase.getId());
                    intent.putExtra("source_from_type", 303);
                    intent.putExtra("extra_title", reservationText);
                }
            }else {
                intent=ReservationFillInActivity.getStartIntentFromCase(this,designCase.getId());
                intent.putExtra("source_from_type", 206);
            }
            // All three reservation intents carry the same source_key.
            intent.putExtra("source_key","design_case");
            startActivity(intent);
        }
    }

    /**
     * Takes the title from getShareModel, then overwrites it with a designer-specific title when
     * the case has a designer. The share screen also receives the URL of the picture on the
     * current page.
     */
    private void doShare() {
        ShareModel shareModel = getShareModel();
        shareModel.imagePath = designCase.getCoverImageUrl();
        if (designCase.getDesigner() != null) {
            shareModel.title = String.format("示例家居设计师「%s」的方案作品@示例家居，快来看看吧！免费获取千元优惠券！", designCase.getDesigner().getAccountName());
        }
        Intent intent = CaseShareActivity.getStartIntent(this, designCase, shareModel,designCase.getEffectPics().get(currentPageIndex).getPicture().getUrl());
        startActivity(intent);
        // The share screen slides in from the bottom.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * Reuses one cached instance but resets every field on each call. Changes that doShare makes
     * after this call, such as the designer title, therefore last only until the next call.
     */
    public ShareModel getShareModel() {

        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "案例详情页";
        // The user id is set only when the user info has a non-empty one, so an earlier value can
        // remain otherwise.
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        // The share URL ends with the case id, and with nothing when no case is loaded.
        shareModel.shareUrl = "http://zm.example/anli/detail-" + getObjectId();
        shareModel.title = parseShareParams(getString(R.string.design_case_share_title));
        shareModel.description = parseShareParams(designCase.getTitle());
        return shareModel;
    }

    /**
     * Returns fixed fallback text when the value is null or empty, and the value itself otherwise.
     */
    private String parseShareParams(String metaString) {

        return TextUtils.isEmpty(metaString) ? "数百套绝美装修案例，我就要装成这个范儿！" : metaString;
    }

    /**
     * Returns an empty string when no case is loaded. Callers such as the collect tracking use
     * that to skip the id.
     */
    @Override
    protected String getObjectId() {
        if (designCase != null) {
            return designCase.getId();
        }
        return "";
    }

    @Override
    public void onInspirationCreate() {

    }

    /**
     * Confirmation text for the most recent album add. setResponse shows it when the server result
     * arrives.
     */
    String msg;
    @Override
    public void onClickItemonInspiration(InspirationPictureBean data) {
        showProgress();
        if (designCase==null||currentPageIndex<0||designCase.getEffectPics()==null){
            return;
        }
        DesignCasePage page = designCase.getEffectPics().get(currentPageIndex);
        if (page!=null){
            String json=String.format("{\"user_id\":%s,\"entity_id\":%s,\"inspiration_id\":%s}",
                    MainApplication.getInstance().getUserId_2(),page.getId(),data.getId());
            myPresenter.addPicToAlbum(json);
            collectBtn.setSelected(true);
            page.setAddToAlbum(true);
            // The toast text includes the chosen album's title.
            msg=String.format("已添加到「 %s 」",data.getTitle());
            EventBus.getDefault().post(new AlbumChgEvent(page.getId(),true));
        }
    }

    @Override
    public void onInspirationDialogDismiss() {

    }

    @Override
    public void setResponse(Object response) {
        hideProgress();
        inspirationsPopupDialog.dismiss();
        if (response instanceof TypeResult){
            TypeResult typeResult= (TypeResult) response;
            if (typeResult.getType()==2&&!TextUtils.isEmpty(msg)){
                ToastUtil.showToast(getContext(),msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request 10001 with an atlas extra is handled like an album
        // picked in the dialog. Every other result goes to the superclass.
        if (requestCode==10001 && resultCode==RESULT_OK){
            if (data!=null){
                InspirationPictureBean album = data.getParcelableExtra("atlas");
                if (album!=null){
                    onClickItemonInspiration(album);
                }
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls with NBS tracing
     * hooks.
     */
    @Override public boolean onKeyDown(int keyCode, final KeyEvent event) {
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
}
