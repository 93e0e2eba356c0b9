/*
 * Shows a diary's graduation photos in a swipeable pager, using the list, start page, diary id,
 * collection state and designer passed in the launching Intent. A presenter is built in onCreate
 * before the views are set up, and the casts to DiaryGraduationPhotoPresenter elsewhere depend on
 * that. Clicks for share, collect, bid and quote go to the presenter, which calls back through the
 * view methods here (setCollection, collected, doBid, doQuote). Photo taps are sent to the
 * presenter's setTitleStatus, and changeTitleStatus slides the title and bottom bars in or out. A
 * long press opens a popup that downloads the tapped image and saves it to the album.
 */
package com.evvalio.jiagallery.decorationdiary.diarygraduationphoto;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.domain.diary.IDiaryPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.AbsDiaryActivity;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.quote.QuoteActivity;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.MyViewPager;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.SaveImagePopupWindow;
import com.evvalio.jlib.fresco.drawee_view.JiaPhotoDraweeView;
import com.evvalio.jlib.fresco.listener.AbsDataSubscriberListener;
import com.evvalio.jlib.fresco.util.ImageRequestUtil;
import com.evvalio.jlib.photodraweeview.OnPhotoTapListener;

import java.util.ArrayList;

@NBSInstrumented
public class DiaryGraduationPhotoActivity extends AbsDiaryActivity implements IDiaryGraduationPhotoView,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private MyViewPager mViewPager;
    private TextView mTitleTextView;
    private TextView mCollectTextView;
    private View mTitleLayout;
    /**
     * True while the title and bottom bars are on screen. It starts true because both bars are
     * visible at launch, and show() and hide() set it to their animation's end state.
     */
    private boolean bTitleStatus = true;

    /**
     * getCount treats a null list as zero pages.
     */
    private ArrayList<Picture> mGraduationPhotos;
    /**
     * Index of the visible page, starting from the "position" extra (default 0). onPageSelected
     * updates it, and the title shows it as a 1-based counter.
     */
    private int currentPosition;
    /**
     * Blocks repeated collect taps: onClick calls collect only while this is false. setbCollecting
     * sets it, and setCollection clears it once a result is shown.
     */
    private boolean bCollecting;
    private boolean isCollected;
    /**
     * Defaults to 1 when the Intent carries no "collected_count" extra.
     */
    private int collected_count;
    private String diary_id;
    private TextView bidButton, quoteButton;
    private View bottomView;
    /**
     * Created on the first long press and reused on later ones.
     */
    private SaveImagePopupWindow mSaveImagePopupWindow;
    private PromptToast mPromptToast;
    private Designer designer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_diary_graduation_photo);
        bottomView = findViewById(R.id.linear_layout);
        mGraduationPhotos = (ArrayList<Picture>) getIntent()
                .getSerializableExtra("graduation_photo");
        currentPosition = getIntent().getIntExtra("position", 0);
        diary_id = getIntent().getStringExtra("diary_id");
        collected_count = getIntent().getIntExtra("collected_count", 1);
        isCollected = getIntent().getBooleanExtra("is_collected", false);
        designer = getIntent().getParcelableExtra("designer");

        iPresenter = new DiaryGraduationPhotoPresenter(this);

        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        findViewById(R.id.ibtn_right).setOnClickListener(this);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        mViewPager = (MyViewPager) findViewById(R.id.vp_graduation_photo);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mCollectTextView = (TextView) findViewById(R.id.tv_collect);
        mCollectTextView.setOnClickListener(this);
        mTitleLayout = findViewById(R.id.title_bar);
        mPromptToast = new PromptToast(this);

        bidButton = (TextView) findViewById(R.id.button_1);
        bidButton.setOnClickListener(this);
        quoteButton = (TextView) findViewById(R.id.button_2);
        quoteButton.setOnClickListener(this);
        quoteButton.setText(R.string.get_free_quote);
        // With a designer, the label depends on whether the designer is registered. Without one,
        // it depends on whether the location manager includes the current city.
        if (designer != null) {
            bidButton.setText(designer.isRegisterDesigner() ? R.string.ask_for_design :
                    R.string.order_free_design);
        } else {
            bidButton.setText(JiaLocationManager.getInstance().isIncludeCity(this) ? R.string
                    .design_reservation : R.string.order_free_design);
        }

    }

    private void initData() {
        // The adapter must be set before setCurrentItem so the requested page exists, and passing
        // false jumps there without a scroll animation.
        mViewPager.setAdapter(new MyPagerAdapter());
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(currentPosition, false);
        // Called directly so the counter is filled in even when no page change is reported, such
        // as when the start position is 0.
        setTitleAndContent();
        // Applies the Intent's state so the icon and count are drawn before any presenter query.
        setCollection(isCollected, collected_count);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        //登陆后获取收藏状态
        if (!TextUtils.isEmpty(getUserId_2()))
            ((DiaryGraduationPhotoPresenter) iPresenter).isCollection();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for the login request re-queries the collection state; other
        // codes and cancels are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DIARY_LOGIN:
                    ((DiaryGraduationPhotoPresenter) iPresenter).isCollection();
                    break;
            }
        }
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base class handles the click first, and then the ids below are dispatched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibtn_left:
                this.finish();
                break;
            case R.id.ibtn_right:
                ((IDiaryPresenter) iPresenter).share();
                break;
            case R.id.tv_collect:
                // A tap made while a collect request is pending is dropped.
                if (!bCollecting) ((DiaryGraduationPhotoPresenter) iPresenter).collect();
                break;
            case R.id.button_1:
                ((DiaryGraduationPhotoPresenter) iPresenter).doBid();
                break;
            case R.id.button_2:
                ((DiaryGraduationPhotoPresenter) iPresenter).doQuote();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        this.currentPosition = position;
        setTitleAndContent();
        NBSActionInstrumentation.onPageSelectedExit();
    }

    public String getName() {
        return getString(R.string.complete_decoration_page);
    }

    public String getPageId() {
        return getString(R.string.complete_decoration_page_id);
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void setTitleAndContent() {
        // For example, with position 2 and five photos the title reads "毕业照（3/5）".
        mTitleTextView.setText("毕业照（" + (currentPosition + 1) + "/"
                + mGraduationPhotos.size() + "）");
    }

    @Override
    public void changeTitleStatus() {
        // Flips the bars based on the current flag, so each call reverses the previous one.
        if (getTitleStatus()) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public boolean getTitleStatus() {
        return bTitleStatus;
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
    public void setCollection(boolean b, int count) {
        bCollecting = false;
        isCollected = b;
        collected_count = count;
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first. Without that the icon would not appear at its intrinsic size.
        Drawable drawable = b ? getResources().getDrawable(R.drawable.icon_collected) :
                getResources().getDrawable(R.drawable.icon_uncollected);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }
        mCollectTextView.setCompoundDrawables(drawable, null, null, null);
        // Counts above 9999 are capped in the label: 12000 shows "9999+", and 42 shows "42".
        mCollectTextView.setText(String.format("%s", collected_count > 9999 ? "9999+" :
                collected_count + ""));
    }

    @Override
    public void collected(boolean b) {
        // Changes the local count by one and lets setCollection redraw the view and clear
        // bCollecting. For example, a count of 7 becomes 8 after a successful collect and 6 after
        // an uncollect.
        isCollected = b;
        if (b) {
            mPromptToast.setText(getString(R.string.collect_success));
            collected_count++;
        } else {
            mPromptToast.setText(getString(R.string.uncollect_success));
            collected_count--;
        }
        setCollection(b, collected_count);
    }

    @Override
    public void setbCollecting(boolean b) {
        this.bCollecting = b;
    }

    @Override
    public void doBid() {
        Intent intent;
        // With a designer, both branches build the same reservation intent with source type 306.
        // The Alipay branch also adds extra_open_alipay, and a registered designer also gets the
        // button's current label as extra_title. Without a designer, the fill-in form opens with
        // source type 204.
        if (designer != null) {
            if (designer.getOpenAlipay() == 1) {
                intent = NewDesignReservationActivity1.getStartIntentFromDiary(this, designer
                        .getUserId(), diary_id);
                intent.putExtra("extra_open_alipay", true);
                intent.putExtra("source_from_type", 306);
                if (designer.isRegisterDesigner()) {
                    intent.putExtra("extra_title", bidButton.getText()
                            .toString());
                }
            } else {
                intent = NewDesignReservationActivity1.getStartIntentFromDiary(this, designer
                        .getUserId(), diary_id);
                intent.putExtra("source_from_type", 306);
                if (designer.isRegisterDesigner()) {
                    intent.putExtra("extra_title", bidButton.getText()
                            .toString());
                }
            }
        } else {
            intent = ReservationFillInActivity.getStartIntentFromDiary(this, diary_id);
            intent.putExtra("source_from_type", 204);
        }
        startActivity(intent);
    }

    @Override
    public void doQuote() {
        // The diary id and source type 12 tell the quote screen where the request came from.
        Intent intent = QuoteActivity.getStartIntent(this);
        intent.putExtra("source_entity_id", diary_id);
        intent.putExtra("source_from_type", 12);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    @NBSInstrumented
    private class MyPagerAdapter extends PagerAdapter implements OnPhotoTapListener,
            View.OnLongClickListener {

        @Override
        public int getCount() {
            // No list means an empty pager instead of a crash on size().
            return mGraduationPhotos == null ? 0 : mGraduationPhotos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Each page is inflated fresh from the layout. The returned view is also the page key
            // that destroyItem and isViewFromObject work with.
            view = View.inflate(DiaryGraduationPhotoActivity.this,
                    R.layout.fragment_diary_image, null);
            JiaPhotoDraweeView photoView = (JiaPhotoDraweeView)
                    view.findViewById(R.id.iv_image);
            Picture picture = mGraduationPhotos.get(position);
            photoView.setImageUrl(picture.getUrl());
            container.addView(view);
            // The tag holds the Picture so that onLongClick can recover its URL from the view
            // alone.
            photoView.setTag(picture);
            photoView.setOnPhotoTapListener(this);
            photoView.setOnLongClickListener(this);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public boolean onLongClick(View v) {
            NBSActionInstrumentation.onLongClickEventEnter(v, this);
            // Reads the URL from the Picture set as the tag in instantiateItem.
            String url = ((Picture) v.getTag()).getUrl();
            saveImage(url);
            NBSActionInstrumentation.onLongClickEventExit();
            // Returning false reports the long click as not consumed.
            return false;
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
            ((DiaryGraduationPhotoPresenter) iPresenter).setTitleStatus();
        }
    }

    /**
     * Kept in a field because the popup's click listener is created only once. Each long press
     * overwrites it, so the reused listener always saves the most recent URL.
     */
    private String saveImageUrl;

    private void saveImage(final String url) {
        saveImageUrl = url;
        if (mSaveImagePopupWindow == null) {
            mSaveImagePopupWindow = new SaveImagePopupWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Downloads the image at saveImageUrl. Only a non-null bitmap is written to
                    // the album and confirmed with a toast.
                    ImageRequestUtil.requestImage(saveImageUrl, new AbsDataSubscriberListener() {

                        @Override
                        public void onNewResultImpl(Bitmap bitmap) {
                            if (bitmap != null) {
                                Util.flushAlbum(DiaryGraduationPhotoActivity.this.getContext(), bitmap);
                                mPromptToast.setText("图片保存成功");
                            }
                        }
                    });
                    // The popup is dismissed right away, without waiting for the download to
                    // finish.
                    mSaveImagePopupWindow.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        mSaveImagePopupWindow.show(mViewPager);
    }

    private void show() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The title moves down from one height above its place to 0, while the bottom bar rises
        // from one height below to 0. The heights are read when show() is called.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mTitleLayout, "translationY", -mTitleLayout
                        .getHeight(), 0),
                ObjectAnimator.ofFloat(bottomView, "translationY", bottomView.getHeight(), 0));
        animatorSet.setDuration(500);
        animatorSet.start();
        bTitleStatus = true;
    }

    private void hide() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Reverses show(): the title moves up by its height and the bottom bar moves down by its
        // height, both over the same 500 ms.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mTitleLayout, "translationY", 0,
                        -mTitleLayout.getHeight()),
                ObjectAnimator.ofFloat(bottomView, "translationY", 0,
                        bottomView.getHeight()));
        animatorSet.setDuration(500);
        animatorSet.start();
        bTitleStatus = false;
    }

}
