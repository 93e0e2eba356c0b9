/*
 * A full-screen pager over every image of a whole-course diary. It opens at a chosen image and
 * lets the user share that image or ask about it. onCreate reads the url and diary from the
 * intent, initData turns the diary's image list into page items and finds the start index, and
 * initViews hands those items to a pager adapter and wires the buttons. Page changes update
 * currentPageIndex and the page label, and the share button reads currentPageIndex to pick the
 * item it sends to the share screen. A share tap disables the button until onResume enables it
 * again.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.DiaryImageBean;
import com.selsavex.android.domain.designcase.CaseBrowsePresenter;
import com.selsavex.android.domain.designcase.ICaseBrowsePresenter;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.adapter.BrowseDiaryPagerWholeCourDiaryAdapter;
import com.evvalio.jiagallery.showhome.ShowLargeDiaryShareActivity;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DiaryBrowseWholeCourDiaryActivity extends BaseActivity implements ViewPager.OnPageChangeListener
        , ICaseBrowsePresenter.IProductBrowseView {
    /**
     * Key of the parcelable diary bean; getStartPageIntent writes it and onCreate reads it back
     * with getParcelableExtra.
     */
    public static final String EXTRA_DIARY = "extra_diary";
    /**
     * Image url to open at; initData compares it with each image url to choose the starting page.
     */
    public String url;

    private TextView btnHowMuch;

    /**
     * Becomes the shared page item's content. onCreate replaces the initial empty string with the
     * "contxt" extra, which getStartPageIntent does not add, so it is null when only that helper
     * built the intent.
     */
    public String contxt = "";
    WholeCourseDiaryDetailBean mDetailBean;
    String mContentStr = "";
    /**
     * Source id passed, with the diary id, to the dialog opened by the bottom button.
     */
    public static final String source_id = "12";

    /**
     * One page item per diary image, in the order of the diary's image list, so a pager position
     * is also an index into this list.
     */
    List<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean> mImgListBean = new ArrayList<>();

    private ImageView shareBtn;
    private ImageView closeBtn;
    private ShareModel shareModel;
    private TextView tvPageIndex;

    private ICaseBrowsePresenter presenter;
    /**
     * Position of the page on screen; set first by initData, then by onPageSelected, and read by
     * the share listener.
     */
    private int currentPageIndex;

    /**
     * Builds the intent that opens this screen at the image whose url equals url.
     */
    public static Intent getStartPageIntent(Context context, String url, WholeCourseDiaryDetailBean detailBean)
    {
        Intent intent = new Intent(context, DiaryBrowseWholeCourDiaryActivity.class);
        intent.putExtra("url", url);
        intent.putExtra(EXTRA_DIARY,detailBean);
        return intent;
    }

    /**
     * Closes the screen; the enter and exit calls bracket the click for the NBS agent.
     */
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
            // Every return path must call onClickEventExit to balance the enter call above.
            if (mImgListBean == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Disabled so that a second tap cannot start the share screen twice; onResume enables
            // it again when this screen comes back.
            shareBtn.setEnabled(false);
            // getShareModel refills the cached model; the fixed line below then replaces the
            // description it set, and the image path is the diary's cover image url.
            ShareModel shareModel = getShareModel();
            shareModel.description = "装得漂亮靠本钱，写得漂亮靠本事。";
            String   image_path = mDetailBean.getImage().getUrl();
            shareModel.imagePath = image_path;
            String title = String.format(getString(R.string.check_in_diary_share_title), mDetailBean.getTitle());
            title += shareModel.shareUrl;
            // Takes the item of the page now on screen. It gets contxt as its content and is
            // passed, with the diary and the share model, to the share screen.
            WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean pageItem = mImgListBean.get(currentPageIndex);

            pageItem.setContent(contxt);
            startActivity(ShowLargeDiaryShareActivity.getStartIntent(
                    DiaryBrowseWholeCourDiaryActivity.this, mDetailBean, pageItem, shareModel));
            // Fades between this screen and the share screen instead of using the default
            // animation.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_browse);

        url = getIntent().getStringExtra("url");

        contxt = getIntent().getStringExtra("contxt");

        mDetailBean = (WholeCourseDiaryDetailBean) getIntent().getParcelableExtra(EXTRA_DIARY);

        // initData must run before initViews, since the adapter and the starting page both come
        // from mImgListBean and currentPageIndex.
        initData();

        presenter = new CaseBrowsePresenter();
        presenter.setView(this);

        initViews();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData()
    {
        // With no diary bean the list stays empty, and the pager gets an adapter with no pages.
        if(mDetailBean != null)
        {
            List<DiaryImageBean> all_image_list = mDetailBean.getAll_image_list();
            for(int i = 0; i <all_image_list.size(); i++)
            {
                DiaryImageBean diaryImageBean = all_image_list.get(i);
                WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean levelDataBean = new WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean();
                levelDataBean.setCover_url(diaryImageBean.getUrl());
                levelDataBean.setImage(diaryImageBean);
                mImgListBean.add(levelDataBean);
                // When several images share the url, the last match wins; with no match,
                // currentPageIndex stays 0. For urls a, b, c and url b, the pager opens at index
                // 1.
                boolean flag = diaryImageBean.getUrl().equals(url);
                if(flag )currentPageIndex = i;
            }
        }

    }

    private void initViews() {
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        // Draws the close icon from a font glyph, in white, at the padding_20 size.
        closeBtn.setImageDrawable(FontIconUtil.getDrawable(this, R.color.white
                , "\ue654", R.dimen.padding_20));
        closeBtn.setOnClickListener(closeListener);

        shareBtn = (ImageView) findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(shareListener);

        tvPageIndex = (TextView) findViewById(R.id.page_index);
        btnHowMuch = (TextView) findViewById(R.id.button2);
        btnHowMuch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Records the tap, then opens a dialog fragment with source id "12" and the diary
                // id as a string.
                track.trackButton("diary_picture_bottom_click");
                DiaryBrowDialogFragment dialogFragment = DiaryBrowDialogFragment.newInstance(source_id,mDetailBean.getId()+"");
                dialogFragment.show(getSupportFragmentManager().beginTransaction(),"diary");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        final MyViewPager viewPager = (MyViewPager) findViewById(R.id.view_pager);

        if (mImgListBean != null) {
            BrowseDiaryPagerWholeCourDiaryAdapter adapter = new BrowseDiaryPagerWholeCourDiaryAdapter(getSupportFragmentManager()
                    , mImgListBean);

            viewPager.setAdapter(adapter);
            // The listener is added before setCurrentItem, so moving to a nonzero start page
            // reaches onPageSelected, which sets the label.
            viewPager.addOnPageChangeListener(this);

            viewPager.setCurrentItem(currentPageIndex);
            // Setting item 0 on a fresh pager does not change the page, so onPageSelected does not
            // run and the label is set here, for example 1 of 5.
            if (currentPageIndex == 0) {
                updatePageIndex(currentPageIndex + 1, mImgListBean.size());
            }
        }
    }



    /**
     * Sets the page label from the case_page_indicator string. The text up to and including the
     * first slash is drawn at 18dp, and the rest keeps the view's own size; for a text like 3/10,
     * the span covers 3/. No span is set when the slash is missing or comes first.
     */
    private void updatePageIndex(int i, int size) {
        if (tvPageIndex != null) {
            String text = getString(R.string.case_page_indicator, i, size);
            int index = text.indexOf("/");
            SpannableString spanString = new SpannableString(text);
            if (index > 0) {
                // Converts 18dp to pixels, because AbsoluteSizeSpan(int) takes pixels.
                int pxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(pxSize);
                spanString.setSpan(sizeSpan, 0, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvPageIndex.setText(spanString);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        currentPageIndex = position;
        if (position < mImgListBean.size()) {
            track.onPageCreate("design_case_image_view");
        } else {
            track.onPageCreate("design_case_image_view_quote");
        }
        if (position < mImgListBean.size()) {
            //show index
            if (currentPageIndex < mImgListBean.size()) {
                updatePageIndex(currentPageIndex + 1, mImgListBean.size());
            }
            tvPageIndex.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            tvPageIndex.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Re-enables the share button that a share tap disabled.
        shareBtn.setEnabled(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Reuses one ShareModel across calls and overwrites its fields each time, returning null when
     * there is no diary. userId is set only when the user has an id, so an earlier value stays
     * otherwise.
     */
    private ShareModel getShareModel()
    {
        if (mDetailBean == null) return null;
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.imageUrl = mDetailBean.getImage().getUrl();
        shareModel.sharePageName = "全程日记详情页";
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        // The share link is the diary's detail page, keyed by the diary id.
        shareModel.shareUrl = "http://diary.example/jxrj/detail-"+mDetailBean.getId();
        shareModel.title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观",mDetailBean.getNick_name());
        shareModel.description = mDetailBean.getTitle();
        return shareModel;
    }

    /**
     * Returns a fixed default text when strTmp is null or empty, otherwise strTmp unchanged.
     */
    private String parseShareParams(String strTmp)
    {
        if (TextUtils.isEmpty(strTmp))
        {
            strTmp = "数百套绝美装修案例，我就要装成这个范儿！";

        }

        return strTmp;
    }

    @Override
    public void showFailedToast() {

    }

    @NonNull
    @Override
    public String getPageId() {
        return "design_diary_image_view";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle ones below only report to the NBS agent around the super
        // call.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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

    public NBSTraceUnit _nbs_trace;
}
