/*
 * Shows a diary's pictures as a swipeable pager with a page indicator, a collect toggle with a
 * count, a share button and a bottom bar of booking and quote actions. The picture list comes from
 * the static slot filled by setDiaryList, or from saved state after recreation. The start page,
 * diary id, collect state and designer come from intent extras. onCreate reads these, builds the
 * presenter, then runs initView and initData. The presenter is handed this activity as its
 * IDiaryPlayView, and the setCollection, collected and setbCollecting overrides keep the icon, the
 * count and the click guard in step.
 */
package com.evvalio.jiagallery.decorationdiary.diaryplay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.domain.diary.IDiaryPlayPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.decorationdiary.AbsDiaryActivity;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.quote.QuoteActivity;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.widget.BottomView;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

import java.util.ArrayList;

@NBSInstrumented
public class DiaryPlayActivity extends AbsDiaryActivity implements IDiaryPlayPresenter.IDiaryPlayView, View.OnClickListener, BottomView.BottomViewListener {
    public NBSTraceUnit _nbs_trace;
    private View mTitleLayout;
    private ViewPager mViewPager;
    private TextView mTitleTextView;
    /**
     * The pictures shown, one pager page each; it is also written to the saved state so a
     * recreated activity can rebuild its pages.
     */
    private ArrayList<Picture> diary_list;
    private String diary_id;
    private int collected_count;
    private boolean isCollected;
    private int currentPosition;
    private ImageView shareIcon;
    private LinearLayout collectContainer;
    private ImageView collectedIcon;
    private TextView collectedCount;
    private BottomView bottomView;
    private Designer designer;
    /**
     * While true, taps on collect are ignored; setbCollecting sets it and setCollection clears it.
     */
    private boolean bCollecting;
    /**
     * Static hand-off slot between setDiaryList and the next onCreate, since the list is not sent
     * through the intent.
     */
    private static ArrayList<Picture> tempDiaryListData;
    private PromptToast promptToast;
    private Drawable collectGreen;
    private Drawable unCollectGreen;

    public View getBottomView() {
        return bottomView;
    }

    public View getTitleView() {
        return mTitleLayout;
    }

    public DiaryPlayActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_diary_play);


        // setDiaryList must have been called before this start, or diary_list stays null and
        // initView fails on size(). The field is cleared once taken, so a later start does not
        // pick up the same list. A recreated activity takes the list back from its saved state.
        if (tempDiaryListData != null) {
            diary_list = tempDiaryListData;
            tempDiaryListData = null;

        } else if (savedInstanceState != null) {
            diary_list = savedInstanceState.getParcelableArrayList("diary_list");
        }
        // Defaults when extras are missing: page 0, a collect count of 1 and not collected.
        currentPosition = getIntent().getIntExtra("position", 0);
        diary_id = getIntent().getStringExtra("diary_id");
        collected_count = getIntent().getIntExtra("collected_count", 1);
        isCollected = getIntent().getBooleanExtra("is_collected", false);
        designer = getIntent().getParcelableExtra("designer");
        iPresenter = new DiaryPlayPresenter(this);
        ColorStateList icon_green = getResources().getColorStateList(R.color.icon_7cb342);
        float text_size_24 = getResources().getDimension(R.dimen.text_size_24);
        // Both drawables share colour and size and differ only in glyph; setCollectedIconStatus
        // picks between them.
        collectGreen = new TypefaceDrawable(new TypefaceIcon(icon_green, "\ue642", text_size_24));
        unCollectGreen = new TypefaceDrawable(new TypefaceIcon(icon_green, "\ue641", text_size_24));
        // initView must run first, because initData uses mViewPager and the collect views it looks
        // up.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Stores the given list object itself; call it just before starting this activity.
     */
    public static void setDiaryList(ArrayList<Picture> diaryListData) {
        DiaryPlayActivity.tempDiaryListData = diaryListData;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Picture must be Parcelable for this, and onCreate reads it back under the same key.
        outState.putParcelableArrayList("diary_list", diary_list);
    }

    private void initData() {
        // The adapter is set before setCurrentItem so the target page exists; passing false jumps
        // straight to it without a scroll animation, e.g. position 3 opens on the fourth picture.
        mViewPager.setAdapter(new DiaryPagerAdapter(getSupportFragmentManager()));
        setCollection(isCollected(), collected_count);
        mViewPager.setCurrentItem(currentPosition, false);
    }

    private void initView() {
        bottomView = (BottomView) findViewById(R.id.customer_bottom_view);
        mTitleLayout = findViewById(R.id.title_bar);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        // Starts at page 1; a non-zero start page set in initData fires onPageSelected, which
        // rewrites this text.
        mTitleTextView.setText(getString(R.string.case_page_indicator, 1, diary_list.size()));
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        shareIcon = (ImageView) findViewById(R.id.ibtn_right);
        shareIcon.setOnClickListener(this);
        collectContainer = (LinearLayout) findViewById(R.id.ibtn_collect);
        collectContainer.setOnClickListener(this);
        collectedIcon = (ImageView) findViewById(R.id.iv_collect);
        collectedCount = (TextView) findViewById(R.id.tv_collect_count);
        mViewPager = (ViewPager) findViewById(R.id.vp_diary_play);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // A page index equal to the list size hides the bottom bar; any other index is
                // remembered as currentPosition and shows the bar.
                if (position == diary_list.size()) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    currentPosition = position;
                    bottomView.setVisibility(View.VISIBLE);
                }
                // The indicator is 1-based: page index 2 of 5 pictures passes 3 and 5 to the
                // format string.
                mTitleTextView.setText(getString(R.string.case_page_indicator, position + 1, diary_list.size()));
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        promptToast = new PromptToast(this);
        if (designer != null) {
            bottomView.setBidButtonText(designer.isRegisterDesigner() ? R.string.ask_for_design : R.string.order_free_design);
        } else {

            // With no designer, the label depends on whether the location manager includes the
            // current city.
            bottomView.setBidButtonText(JiaLocationManager.getInstance().isIncludeCity(this) ? R.string.design_reservation : R.string.order_free_design);
        }
        bottomView.setListener(this);
    }

    /**
     * Recreates the toast if it is missing before setting its text.
     */
    private void showSuccessToast(String text) {
        if (promptToast == null) {
            promptToast = new PromptToast(this);
        }
        promptToast.setText(text);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The base class handles the click first, then this switch handles the title bar buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ibtn_left:
                onBackPressed();
                break;
            case R.id.ibtn_right:
                ((IDiaryPlayPresenter) iPresenter).share();
                break;
            case R.id.ibtn_collect:
                onCollectClick();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // Both the title back button and the system back report RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful login result, the collect state is fetched again for the now known
        // user.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DIARY_LOGIN:
                    ((DiaryPlayPresenter) iPresenter).isCollection();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Collect state is refreshed on every resume, but only when getUserId_2 returns a
        // non-empty id.
        if (!TextUtils.isEmpty(getUserId_2())) {
            ((DiaryPlayPresenter) iPresenter).isCollection();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public String getDiaryId() {
        return diary_id;
    }

    @Override
    public boolean isCollected() {
        return isCollected;
    }

    @Override
    public void setCollection(boolean isCollected, int collected_count) {
        // Used for the initial state and after each presenter result; clearing bCollecting here
        // lets the next collect tap through.
        bCollecting = false;
        this.isCollected = isCollected;
        this.collected_count = collected_count;
        setCollectedIconStatus(isCollected, collected_count);
    }

    private void setCollectedIconStatus(boolean isCollected, int collected_count) {
        collectedIcon.setImageDrawable(isCollected ? collectGreen : unCollectGreen);
        // Counts above 9999 are capped in the label: 12000 shows "9999+", 42 shows "42".
        collectedCount.setText(String.format("%s", collected_count > 9999 ? "9999+" : collected_count));
    }

    @Override
    public void collected(boolean isCollected) {
        // The count is adjusted locally by one instead of being fetched again: 5 becomes 6 on
        // collect and 4 on uncollect.
        this.isCollected = isCollected;
        if (isCollected) {
            showSuccessToast(getString(R.string.collect_success));
            collected_count++;
        } else {
            showSuccessToast(getString(R.string.uncollect_success));
            collected_count--;
        }
        setCollection(isCollected, collected_count);
    }

    @Override
    public void setbCollecting(boolean bIsCollecting) {
        this.bCollecting = bIsCollecting;
    }


    @Override
    public String getName() {
        return getString(R.string.decoration_diary_play_page);
    }

    @Override
    public String getPageId() {
        return getString(R.string.decoration_diary_detail_page_id);
    }

    /**
     * One DiaryImageFragment per picture; FragmentStatePagerAdapter drops fragments that are off
     * screen and keeps their saved state, so long lists do not hold every page.
     */
    private class DiaryPagerAdapter extends FragmentStatePagerAdapter {

        public DiaryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return DiaryImageFragment.newInstance(diary_list.get(position));
        }

        @Override
        public int getCount() {
            return diary_list.size();
        }

    }

    @Override
    public void onBidClick() {
        Intent intent;
        if (designer != null) {
            // An open-Alipay value of 1 adds the extra_open_alipay flag; otherwise the intent is
            // the same without it. Registered designers also get the bid button label as the
            // screen title.
            if (designer.getOpenAlipay() == 1) {
                intent = NewDesignReservationActivity1.getStartIntentFromDiary(this, designer.getUserId(), diary_id);
                intent.putExtra("source_from_type", 306);
                intent.putExtra("extra_open_alipay", true);
                if (designer.isRegisterDesigner()) {
                    intent.putExtra("extra_title", bottomView.getBidButtonText());
                }
            } else {
                intent = NewDesignReservationActivity1.getStartIntentFromDiary(this, designer.getUserId(), diary_id);
                intent.putExtra("source_from_type", 306);
                if (designer.isRegisterDesigner()) {
                    intent.putExtra("extra_title", bottomView.getBidButtonText());
                }
            }

        } else {
            intent = ReservationFillInActivity.getStartIntentFromDiary(this, diary_id);
            intent.putExtra("source_from_type", 204);
        }
        startActivity(intent);

    }

    @Override
    public void onQuoteClick() {
        // The diary id is passed as the source entity of the quote request.
        Intent intent = QuoteActivity.getStartIntent(this);
        intent.putExtra("source_entity_id", diary_id);
        intent.putExtra("source_from_type", 12);
        startActivity(intent);
    }

    private void onCollectClick() {
        // Ignores repeated taps while a collect request is marked as running.
        if (!bCollecting) {
            ((IDiaryPlayPresenter) iPresenter).collect();
        }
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
        // These lifecycle overrides only wrap the super calls with tracing hooks.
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
