/*
 * Shows the pictures of one show-home entry full screen in a pager, with a page counter, close,
 * share and quote buttons and, for designer entries, a designer panel that leads to the designer
 * page or to a reservation. getStartPageIntent packs the start page, the entry and an id into an
 * intent, and onCreate reads them back before initViews builds the pager adapter and wires the
 * buttons. onPageSelected keeps currentPageIndex up to date, and doShare uses it to pick the
 * picture to share. The share button is disabled on each click and enabled again in onResume.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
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
import com.evvalio.jiagallery.designcase.fragment.CaseQuoteFragment;
import com.evvalio.jiagallery.diary.DiaryBrowDialogFragment;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.widget.MyViewPager;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒家详情-图片
 */
@NBSInstrumented
public class ShowHomeLargeImageViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys written by getStartPageIntent and read back in onCreate; the id extra uses
     * the literal key "id" in both places.
     */
    public static final String EXTRA_DATA = "extra_data";
    public static final String PAGE_INDEX = "page_index";
    /**
     * Read from the "id" extra in onCreate and passed with source_id to the quote dialog.
     */
    public String id;
    /**
     * Passed as the first argument to DiaryBrowDialogFragment.newInstance when the quote button is
     * clicked.
     */
    public static final String source_id = "34";
    public NBSTraceUnit _nbs_trace;

    @NonNull
    @Override
    public String getPageId() {
        return "design_diary_image_view";
    }

    /**
     * 启动的方法
     */
    public static Intent getStartPageIntent(Context context, int pageIndex, String id, ShowHomeEntity entity) {
        // onCreate reads the entry with getParcelableExtra, so it travels in the intent as a
        // Parcelable and arrives as a new instance.
        Intent intent = new Intent(context, ShowHomeLargeImageViewActivity.class);
        intent.putExtra(PAGE_INDEX, pageIndex);
        intent.putExtra(EXTRA_DATA, entity);
        intent.putExtra("id", id);
        return intent;
    }


    private ShowHomeEntity entity;
    private ImageView shareBtn, closeBtn;

    /**
     * Zero-based pager position: set from the intent in onCreate and then by onPageSelected;
     * doShare indexes the image list with it.
     */
    private int currentPageIndex;
    private TextView tvPageIndex;
    private TextView btnHowMuch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diary_browse);

        // Defaults to the first page when the extra is missing; entity stays null if its extra is
        // missing, and initViews then sets up no adapter.
        currentPageIndex = getIntent().getIntExtra(PAGE_INDEX, 0);
        entity = getIntent().getParcelableExtra(EXTRA_DATA);
        id = getIntent().getStringExtra("id");
        // Must run after entity and currentPageIndex are read, because the adapter, start page and
        // designer panel are built from them.
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // shareListener disables the button on every click, so it is enabled again here when the
        // user comes back from the share screen.
        shareBtn.setEnabled(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initViews() {
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        closeBtn.setImageDrawable(FontIconUtil.getDrawable(this, R.color.white, "\ue654", R.dimen.padding_20));
        closeBtn.setOnClickListener(closeListener);
        shareBtn = (ImageView) findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(shareListener);
        tvPageIndex = (TextView) findViewById(R.id.page_index);
        btnHowMuch = (TextView) findViewById(R.id.button2);
        // The quote button logs a tracking event and opens the quote dialog for source_id and id.
        btnHowMuch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                track.trackButton("show_home_picture_quote_click");
                DiaryBrowDialogFragment.newInstance(source_id, id).show(getSupportFragmentManager().beginTransaction(), "diary");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mBowRl = (RelativeLayout) findViewById(R.id.relative_layout);
        mDvHead = (JiaSimpleDraweeView) findViewById(R.id.dv_designer_icon);
        mTitleTv = (TextView) findViewById(R.id.text_view_1);
        mReservationTv = (TextView) findViewById(R.id.text_view_2);
        mWordTv = (TextView) findViewById(R.id.text_view_3);
        mGoDesignBtn = (Button) findViewById(R.id.button);
        // The designer avatar opens the designer page; the button next to it starts a reservation.
        mDvHead.setOnClickListener(goDesignListener);
        mGoDesignBtn.setOnClickListener(reservationListener);

        MyViewPager pager = (MyViewPager) findViewById(R.id.view_pager);
        // Without an entry the pager gets no adapter or listener, and the designer panel keeps the
        // visibility set in the layout.
        if (entity != null) {
            pager.setAdapter(new LargeImageViewPagerAdapter(getSupportFragmentManager(), entity));
            pager.addOnPageChangeListener(this);
            // ViewPager calls onPageSelected only when the selected item changes, so for page 0
            // there is no callback and the counter is set directly below: start index 0 with 5
            // images shows page 1 of 5.
            pager.setCurrentItem(currentPageIndex);
            if (currentPageIndex == 0)
                updatePageIndex(currentPageIndex + 1, entity.getImageList().size());
            // The panel is filled only for designer entries that carry a Designer; other entries
            // leave the layout defaults.
            if (entity.isDesigner() && entity.getDesigner() != null) {
                Designer designer = entity.getDesigner();
                mTitleTv.setText(designer.getAccountName());
                int reservate = designer.getReservationCount();
                // Works shown on the panel are the sum of three counts, e.g. 3 inspirations + 10
                // cases + 2 strategies = 15.
                int caseBrowInt = designer.getInspirationCount() + designer.getCaseCount() + designer.getStrategyCount();
                if (designer != null) {
                    // For a designer entry the designer panel replaces the quote button.
                    mBowRl.setVisibility(View.VISIBLE);
                    btnHowMuch.setVisibility(View.GONE);
                    mDvHead.setImageUrl(designer.getPhoto());
                    mReservationTv.setText(getString(R.string.designer_reservation_case_brow, reservate));
                    mWordTv.setText(getString(R.string.case_page_number_of_works_case_browse, caseBrowInt));
                } else {
                    mBowRl.setVisibility(View.GONE);
                    btnHowMuch.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Formats the counter from the case_page_indicator string with the one-based page and the
     * total. Everything up to and including the first "/" is enlarged: if the text reads "2/5",
     * the span covers "2/". When there is no "/" or it is the first character, the text is shown
     * without a span.
     */
    private void updatePageIndex(int pageIndex, int entityCount) {
        if (tvPageIndex != null) {
            String indicatorString = getString(R.string.case_page_indicator, pageIndex, entityCount);
            int backSashIndex = indicatorString.indexOf("/");
            SpannableString spannable = new SpannableString(indicatorString);
            if (backSashIndex > 0) {
                // AbsoluteSizeSpan(int) takes pixels, so 18dp is converted for the display density
                // first, e.g. 54px at a density factor of 3.
                int textSize18 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
                spannable.setSpan(new AbsoluteSizeSpan(textSize18), 0, backSashIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvPageIndex.setText(spannable);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        this.currentPageIndex = position;
        List<Picture> pictures = entity.getImageList();
        int pictureSize = pictures.size();
        if (position < pictureSize) {
            track.onPageCreate("design_case_image_view");
            if (currentPageIndex < pictureSize) {
                updatePageIndex(currentPageIndex + 1, pictureSize);
            }
            tvPageIndex.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            track.onPageCreate("design_case_image_view_quote");
            tvPageIndex.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Shares the picture on the current page: the share model gets that picture's URL, and a new
     * entry copies the counts, content, user, designer and link fields of the current one but
     * holds only that picture in its image list. Both go to ShowLargeImageShareActivity.
     */
    private void doShare() {
        ShareModel model = getShareModel();
        // currentPageIndex must be inside the image list; List.get throws
        // IndexOutOfBoundsException otherwise.
        Picture picture = entity.getImageList().get(currentPageIndex);
        model.imagePath = picture.getUrl();

        ArrayList<Picture> picStr = new ArrayList<Picture>();
        picStr.add(picture);
        ShowHomeEntity newShowHomeEntity = new ShowHomeEntity();
        newShowHomeEntity.setHasCollected(entity.isHasCollected());
        newShowHomeEntity.setCommentCount(entity.getCommentCount());
        newShowHomeEntity.setCollectCount(entity.getCollectCount());
        newShowHomeEntity.setShareUrl(entity.getShareUrl());
        newShowHomeEntity.setCampaign(entity.getCampaign());
        newShowHomeEntity.setSupportCount(entity.getSupportCount());
        newShowHomeEntity.setContent(entity.getContent());
        newShowHomeEntity.setFansCount(entity.getFansCount());
        newShowHomeEntity.setDesigner(entity.getDesigner());
        newShowHomeEntity.setImageList(picStr);
        newShowHomeEntity.setId(entity.getId());
        newShowHomeEntity.setUserName(entity.getUserName());
        newShowHomeEntity.setUserPhoto(entity.getUserPhoto());
        newShowHomeEntity.setWorksCount(entity.getWorksCount());
        newShowHomeEntity.setShowHomeCount(entity.getShowHomeCount());
        newShowHomeEntity.setCampaign(entity.getCampaign());
        startActivity(ShowLargeImageShareActivity.getStartIntent(this, newShowHomeEntity, model));
        // Replaces the default window animation with a fade for opening the share screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private ShareModel shareModel;
    private JiaSimpleDraweeView mDvHead;
    private TextView mTitleTv;
    private TextView mReservationTv;
    private TextView mWordTv;
    private Button mGoDesignBtn;
    private RelativeLayout mBowRl;

    /**
     * Creates the ShareModel once and reuses it, overwriting its fields on each call so they
     * follow the current entry. userId is only written when the logged-in user id is non-empty;
     * otherwise the model keeps whatever it held before, which is null on first creation.
     */
    public ShareModel getShareModel() {
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "晒家大图分享";
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        shareModel.title = String.format(getString(R.string.showhome_share_title), entity.getUserName());
        shareModel.description = entity.getContent();
        // Joins the three parts in order: base address, detail path and entry id.
        shareModel.shareUrl = String.format("%1$s%2$s%3$s", "http://share.example", "/sj/detail-", entity.getId());
        return shareModel;
    }

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The button is disabled before the null check, so with no entry it stays disabled
            // until the next onResume.
            v.setEnabled(false);
            if (entity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            doShare();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * 发起预约
     */
    View.OnClickListener reservationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Clicks are ignored without an entry, which also keeps navigateToReservation from
            // reading a null entity.
            if (entity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            //埋点
            Attachment attachment = new Attachment();
            // The tracking attachment carries the current user id as its object id.
            attachment.putObjectId(MainApplication.getInstance().getUserId_2());
            track.trackButton("show_home_picture_require_click", attachment);
            navigateToReservation();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * 前往设计师页面
     */
    View.OnClickListener goDesignListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (entity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Designer designerEntity = entity.getDesigner();
            if (designerEntity != null) {
                // Integer.parseInt throws NumberFormatException when the designer's user id is
                // null or not a decimal integer.
                Intent intent = InfoDesignActivity.getStartIntent(ShowHomeLargeImageViewActivity.this, Integer.parseInt(designerEntity.getUserId()));
                intent.putExtra("source", "shoehome_detail_image");
                startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Needs a non-null entity; does nothing when the entry has no designer. A registered designer
     * leads to NewDesignReservationActivity1 with source type 311 and the ask-for-design title,
     * plus the open-payment and changeable-designer flags when getOpenAlipay() is 1. Any other
     * designer leads to ReservationFillInActivity for the entry id with source type 215. Every
     * path sets the same source_key.
     */
    public void navigateToReservation() {
        Designer designer = entity.getDesigner();
        if (designer != null) {
            String title;
            if (designer.isRegisterDesigner())
                title = getResources().getString(R.string.ask_for_design);
            else
                title = getResources().getString(R.string.order_free_design);

            Intent intent;
            if (designer.isRegisterDesigner()) {
                if (designer.getOpenAlipay() == 1) {
                    intent = NewDesignReservationActivity1.getStartIntentFromShowHome(this,
                            designer.getUserId(), "");
                    intent.putExtra("source_from_type", 311);
                    intent.putExtra("extra_open_alipay", true);
                    intent.putExtra("extra_canchange_designer", true);
                    intent.putExtra("extra_title", title);
                } else {
                    intent = NewDesignReservationActivity1.getStartIntentFromShowHome(this, designer.getUserId(), "");
                    intent.putExtra("source_from_type", 311);
                    intent.putExtra("extra_title", title);
                }
            } else {
                intent = ReservationFillInActivity.getStartIntentFromShowHome(this, entity.getId());
                intent.putExtra("source_from_type", 215);
            }
            intent.putExtra("source_key", "show_home_detail");
            startActivity(intent);
        }
    }

    //查看大图
    static class LargeImageViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The entry whose image list defines the pages; the adapter keeps a reference to it rather
         * than a copy.
         */
        private final ShowHomeEntity entity;

        public LargeImageViewPagerAdapter(FragmentManager fm, ShowHomeEntity entity) {
            super(fm);
            this.entity = entity;
        }

        /**
         * Positions inside the image list get an image page with the fixed title, the first
         * picture's URL and the picture at that position. Every page receives that same first URL.
         * Any other position gets a CaseQuoteFragment.
         */
        @Override
        public Fragment getItem(int position) {
            if (position < entity.getImageList().size()) {
                ShowHomeLargeImageViewFragment fragment = new ShowHomeLargeImageViewFragment();
                fragment.setPageInfo("晒家", entity.getImageList().get(0).getUrl(), entity.getImageList().get(position));
                return fragment;
            } else {
                return CaseQuoteFragment.newInstance(null);
            }
        }

        @Override
        public int getCount() {
            // One page per picture; a null or empty image list gives 0 pages.
            return entity.getImageList() != null && entity.getImageList().size() > 0 ? entity.getImageList().size() : 0;
        }
    }

    /**
     * Reports the key code to the instrumentation and then keeps the default key handling and its
     * result.
     */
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

    /**
     * Lifecycle callbacks below are wrapped in instrumentation calls and otherwise keep the
     * default behaviour.
     */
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
