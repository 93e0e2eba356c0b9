/*
 * Shows a diary's sections as a swipeable full-screen pager, with a page indicator, share and
 * close buttons, and a designer bar that links to the designer's profile or to a reservation form.
 * Launch data arrives through the intent built by getStartPageIntent: the diary, the start page
 * and an id, which onCreate reads before initViews wires the views. currentPageIndex is the shared
 * state: onPageSelected updates it as the user swipes, and getObjectId and doShare read it to pick
 * the current section. The click listeners return early when no diary was passed, and the
 * lifecycle methods wrap the superclass calls in tracing hooks.
 */
package com.evvalio.jiagallery.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.DiarySectionBean;
import com.selsavex.android.domain.designcase.CaseBrowsePresenter;
import com.selsavex.android.domain.designcase.ICaseBrowsePresenter;
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.adapter.BrowseDiaryPagerAdapter;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.showhome.ShowLargeLiveDiaryShareActivity;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.widget.MyViewPager;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

@NBSInstrumented
public class DiaryBrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ICaseBrowsePresenter.IProductBrowseView {
    /**
     * Intent extra keys written by getStartPageIntent and read back in onCreate; the id travels
     * under the literal key "id" instead.
     */
    public static final String PAGE_INDEX = "page_index";
    public static final String EXTRA_DIARY = "extra_diary";

    public NBSTraceUnit _nbs_trace;

    /**
     * Id taken from the launch intent; it is only passed, with source_id, to the dialog fragment
     * opened from btnHowMuch.
     */
    public String id;

    private TextView mTitleTv;
    private TextView mReservationTv;
    private TextView mWordTv;
    private Button mGoDesignBtn;
    private JiaSimpleDraweeView mDvHead;
    private ImageView closeBtn, shareBtn;
    private ICaseBrowsePresenter presenter;

    private DiaryDetailBean mDiary;

    /**
     * Zero-based index of the shown section in mDiary's section list; it starts at the intent's
     * page index and then follows onPageSelected.
     */
    private int currentPageIndex;
    private TextView tvPageIndex;
    private TextView btnHowMuch;
    /**
     * Created lazily by getShareModel and reused across shares; doShare relies on getShareModel
     * having run so this field is non-null when it is passed on.
     */
    private ShareModel shareModel;
    private RelativeLayout mBowRl;
    public final static String source_id = "33";

    /**
     * pageIndex is zero-based and should lie within the diary's section list, because getObjectId
     * and doShare index that list with it directly.
     */
    public static Intent getStartPageIntent(Context context, int pageIndex, String id, DiaryDetailBean diaryDetailBean) {
        Intent intent = new Intent(context, DiaryBrowseActivity.class);
        intent.putExtra(PAGE_INDEX, pageIndex);
        intent.putExtra(EXTRA_DIARY, diaryDetailBean);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Reports the current section's id as the tracked object once a diary is loaded, so the
     * reported id follows the user's swipes; without a diary it falls back to the superclass
     * value.
     */
    @Override
    protected String getObjectId() {
        if (mDiary != null)
            return mDiary.getDiarySectionList().get(currentPageIndex).getId();
        return super.getObjectId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_browse);
        // Missing extras give page 0, a null diary and a null id; a null diary leaves the pager
        // without an adapter and makes the share, reservation and profile clicks return early.
        currentPageIndex = getIntent().getIntExtra(PAGE_INDEX, 0);
        mDiary = getIntent().getParcelableExtra(EXTRA_DIARY);
        id = getIntent().getStringExtra("id");

        presenter = new CaseBrowsePresenter();
        presenter.setView(this);

        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Re-enables sharing after coming back from the share screen; shareListener disables the
        // button on each click so repeated taps cannot open it twice.
        shareBtn.setEnabled(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void showFailedToast() {

    }


    /**
     * Must run after setContentView and after the intent extras are read, since it finds the views
     * and then fills the pager and designer bar from mDiary and currentPageIndex.
     */
    private void initViews() {
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        closeBtn.setImageDrawable(FontIconUtil.getDrawable(this, R.color.white, "\ue654", R.dimen.padding_20));
        closeBtn.setOnClickListener(closeListener);
        shareBtn = (ImageView) findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(shareListener);
        tvPageIndex = (TextView) findViewById(R.id.page_index);
        btnHowMuch = (TextView) findViewById(R.id.button2);
        btnHowMuch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Logs the tap, then shows the dialog with the fixed source_id and the launch id;
                // DialogFragment.show commits the transaction it is given.
                track.trackButton("diary_picture_bottom_click");
                DiaryBrowDialogFragment.newInstance(source_id, id).show(DiaryBrowseActivity.this.getSupportFragmentManager().beginTransaction(), "diary");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mBowRl = (RelativeLayout) findViewById(R.id.relative_layout);
        mDvHead = (JiaSimpleDraweeView) findViewById(R.id.dv_designer_icon);
        mTitleTv = (TextView) findViewById(R.id.text_view_1);
        mReservationTv = (TextView) findViewById(R.id.text_view_2);
        mWordTv = (TextView) findViewById(R.id.text_view_3);
        mGoDesignBtn = (Button) findViewById(R.id.button);
        mDvHead.setOnClickListener(goDesignListener);
        mGoDesignBtn.setOnClickListener(reservationListener);

        MyViewPager viewPager = (MyViewPager) findViewById(R.id.view_pager);
        if (mDiary != null) {
            viewPager.setAdapter(new BrowseDiaryPagerAdapter(getSupportFragmentManager(), mDiary));
            viewPager.addOnPageChangeListener(this);
            viewPager.setCurrentItem(currentPageIndex);
            // Only start page 0 gets its indicator filled here; any other start page relies on
            // onPageSelected firing after setCurrentItem.
            if (currentPageIndex == 0) {
                updatePageIndex(currentPageIndex + 1, mDiary.getDiarySectionList().size());
            }
            if (mDiary.getDesigner() != null) {
                Designer designer = mDiary.getDesigner();
                mTitleTv.setText(designer.getAccountName());
                // The works count is the sum of inspirations, cases and strategies, e.g. 2 + 5 + 1
                // shows 8.
                int total = designer.getInspirationCount() + designer.getCaseCount() + designer.getStrategyCount();
                if (designer != null) {
                    // With a designer, the designer bar is shown and btnHowMuch is hidden.
                    mBowRl.setVisibility(View.VISIBLE);
                    btnHowMuch.setVisibility(View.GONE);
                    mDvHead.setImageUrl(designer.getPhoto());
                    mReservationTv.setText(getString(R.string.designer_reservation_case_brow, designer.getReservationCount()));
                    mWordTv.setText(getString(R.string.case_page_number_of_works_case_browse, total));
                } else {
                    mBowRl.setVisibility(View.GONE);
                    btnHowMuch.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Writes the 1-based page number and the total into the indicator and enlarges everything up
     * to and including the first slash: if the resource formats to "3/10", the slash is at index 1
     * and the span covers "3/", leaving "10" at the view's own size.
     */
    private void updatePageIndex(int pageIndex, int totalCount) {
        if (tvPageIndex != null) {
            String pageIndexStr = getString(R.string.case_page_indicator, pageIndex, totalCount);
            int spanIndex = pageIndexStr.indexOf("/");
            SpannableString spannable = new SpannableString(pageIndexStr);
            // No span is applied when the text has no slash or starts with one.
            if (spanIndex > 0) {
                // applyDimension converts 18dp to pixels for the current density, e.g. 54 px at
                // density 3, since AbsoluteSizeSpan's int constructor takes pixels.
                int textSizeSpan = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
                spannable.setSpan(new AbsoluteSizeSpan(textSizeSpan), 0, spanIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvPageIndex.setText(spannable);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Stores the new index, records a page view carrying the section id, refreshes the indicator,
     * and shows the indicator and share button for positions inside the section list, hiding both
     * otherwise.
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        currentPageIndex = position;

        if (position < mDiary.getDiarySectionList().size()) {
            Attachment a = new Attachment();
            DiarySectionBean diarySectionBean = mDiary.getDiarySectionList().get(position);
            // An empty section id leaves the attachment without an object id rather than storing
            // an empty one.
            if (!TextUtils.isEmpty(diarySectionBean.getId())) {
                a.putObjectId(diarySectionBean.getId());
            }
            track.onPageCreate("page_diary_picture", null, a);

            if (currentPageIndex < mDiary.getDiarySectionList().size()) {
                // position is zero-based, so the indicator shows position + 1 out of the list
                // size.
                updatePageIndex(currentPageIndex + 1, mDiary.getDiarySectionList().size());
            }
            tvPageIndex.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            DiarySectionBean diarySectionBean = mDiary.getDiarySectionList().get(position);
            Attachment a = new Attachment();
            if (!TextUtils.isEmpty(diarySectionBean.getId())) {
                a.putObjectId(diarySectionBean.getId());
            }
            track.onPageCreate("page_diary_picture", null, a);
            tvPageIndex.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            DiaryBrowseActivity.this.finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mDiary == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Stays disabled until onResume, so a second tap cannot start another share screen.
            shareBtn.setEnabled(false);
            doShare();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    View.OnClickListener reservationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mDiary == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            navigateToReservation();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    View.OnClickListener goDesignListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mDiary == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Designer designer = mDiary.getDesigner();
            if (designer != null) {
                // getUserId must be a decimal integer string, since Integer.parseInt throws
                // NumberFormatException otherwise.
                Intent intent = InfoDesignActivity.getStartIntent(DiaryBrowseActivity.this, Integer.parseInt(designer.getUserId()));
                intent.putExtra("source", "diary_detail_image");
                DiaryBrowseActivity.this.startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Sets the diary cover as the share image and opens the share screen for the section at
     * currentPageIndex, cross-fading between the screens.
     */
    private void doShare() {

        // getShareModel is called first so shareModel is created and filled before the field
        // itself is passed on below.
        getShareModel().imagePath = mDiary.getCoverUrl();

        DiarySectionBean diarySectionBean = mDiary.getDiarySectionList().get(currentPageIndex);

        startActivity(ShowLargeLiveDiaryShareActivity.getStartIntent(this, mDiary, diarySectionBean, shareModel));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Reuses one ShareModel and overwrites its fields on each call, so every share reflects the
     * current diary; the user id is copied only when the logged-in user has a non-empty id,
     * otherwise any earlier value stays. Callers must have a non-null mDiary.
     */
    public ShareModel getShareModel() {
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "入住日记详情页";
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }

        shareModel.shareUrl = "http://diary.example/live-diary/" + mDiary.getId();
        shareModel.title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观", mDiary.getNickName());
        shareModel.description = mDiary.getTitle();
        return shareModel;
    }


    /**
     * Chooses the reservation screen by designer type: a registered designer opens the design
     * reservation with the designer's id and a title, adding the payment and change-designer flags
     * when getOpenAlipay() is 1; any other designer gets the fill-in form. Without a diary or a
     * designer nothing starts, and both paths add the same source_key.
     */
    public void navigateToReservation() {
        if (mDiary == null)
            return;

        Designer designer = mDiary.getDesigner();
        Intent intent;
        if (designer != null) {
            String designerReserReason;
            if (designer.isRegisterDesigner()) {
                designerReserReason = getResources().getString(R.string.ask_for_design);
            } else {
                designerReserReason = getResources().getString(R.string.order_free_design);
            }

            if (designer.isRegisterDesigner()) {
                if (designer.getOpenAlipay() == 1) {
                    intent = NewDesignReservationActivity1.getStartIntentFromDiary(this, designer.getUserId(), mDiary.getId());
                    intent.putExtra("source_from_type", 312);
                    intent.putExtra("extra_open_alipay", true);
                    intent.putExtra("extra_canchange_designer", true);
                    intent.putExtra("extra_title", designerReserReason);
                } else {
                    intent = NewDesignReservationActivity1.getStartIntentFromDiary(this, designer.getUserId(), mDiary.getId());
                    intent.putExtra("source_from_type", 312);
                    intent.putExtra("extra_title", designerReserReason);
                }
            } else {
                intent = ReservationFillInActivity.getStartIntentFromDiary(this, mDiary.getId());
                intent.putExtra("source_from_type", 214);
            }
            intent.putExtra("source_key", "diary_detail");
            startActivity(intent);
        }
    }

    /**
     * Same page name that onPageSelected uses when it records page views.
     */
    @NonNull
    @Override
    public String getPageId() {
        return "page_diary_picture";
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
