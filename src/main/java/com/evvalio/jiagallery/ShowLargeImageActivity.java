/*
 * Shows one or more pictures full-screen in a swipeable pager, with a close button and a page
 * indicator. Callers build the launch intent with one of the getStartIntent overloads; onCreate
 * reads the list or the single picture back from the extras, then initViews builds one zoomable
 * view per picture up front and hands them to ImageLargePagerAdapter. The current position lives
 * in currentPageIndex, which onPageSelected keeps in step with the indicator text. The lifecycle
 * and key overrides wrap the superclass calls in tracing hooks.
 */
package com.evvalio.jiagallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.widget.MyViewPager;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaPhotoDraweeView;
import com.evvalio.jlib.photodraweeview.OnViewTapListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示大图界面
 */
@NBSInstrumented
public class ShowLargeImageActivity<T extends Picture> extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Extra keys shared by the getStartIntent builders and onCreate, so both sides must use the
     * same constants.
     */
    private static final String EXTRA_IMG_LIST = "extra_img_list";
    private static final String EXTRA_PAGE_INDEX = "extra_page_index";
    private static final String EXTRA_IMG = "extra_img";
    public NBSTraceUnit _nbs_trace;
    private MyViewPager viewPager;
    private ImageView closeBtn;
    private List<T> pictures;
    private TextView tvPageIndex;
    /**
     * Zero-based page to show first, or -1 when the intent carried no index; -1 also turns off the
     * page listener and the indicator.
     */
    private int currentPageIndex = -1;

    /**
     * 启动界面。
     *
     * @param context 上下文对象
     * @param pics    大图的图片数组
     * @param index   第一次显示的大图位置
     */
    public static Intent getStartIntent(Context context, ArrayList<Picture> pics, int index) {
        // Builds on the list-only overload and adds the start position. Without this extra,
        // onCreate reads -1 and no indicator is shown.
        Intent intent = getStartIntent(context, pics);
        intent.putExtra(EXTRA_PAGE_INDEX, index);
        return intent;
    }

    /**
     * 启动界面。
     *
     * @param context 上下文对象
     * @param pics    大图的图片数组
     */
    public static Intent getStartIntent(Context context, ArrayList<Picture> pics) {
        Intent intent = new Intent(context, ShowLargeImageActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMG_LIST, pics);
        return intent;
    }

    /**
     * 启动界面。
     *
     * @param context 上下文对象
     * @param pic     大图的图片
     */
    public static Intent getStartIntent(Context context, Picture pic) {
        Intent intent = new Intent(context, ShowLargeImageActivity.class);
        // The cast assumes the given Picture is Parcelable; a picture that is not fails here with
        // a ClassCastException.
        intent.putExtra(EXTRA_IMG, (Parcelable) pic);
        return intent;
    }

    @Override
    @NonNull
    public String getPageId() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_large_image);
        // Both picture extras are checked in turn, so if an intent carries both, the single
        // picture from EXTRA_IMG replaces the list.
        if (getIntent().getParcelableArrayListExtra(EXTRA_IMG_LIST) != null) {
            pictures = getIntent().getParcelableArrayListExtra(EXTRA_IMG_LIST);
        }
        if (getIntent().getParcelableExtra(EXTRA_IMG)!=null) {
            pictures = new ArrayList<>();
            pictures.add((T) getIntent().getParcelableExtra(EXTRA_IMG));
        }
        // Reads the start page after the pictures because initViews needs both.
        currentPageIndex = getIntent().getIntExtra(EXTRA_PAGE_INDEX, -1);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        TypefaceIcon closeBtnIcon;
        TypefaceDrawable typefaceDrawable;
        closeBtnIcon = new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.white), "\ue654", getResources().getDimension(R.dimen.padding_20));
        typefaceDrawable = new TypefaceDrawable(closeBtnIcon);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        closeBtn.setImageDrawable(typefaceDrawable);
        closeBtn.setOnClickListener(closeListener);
        tvPageIndex = (TextView) findViewById(R.id.page_index);
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        if (pictures != null && !pictures.isEmpty()) {
            // A limit of size - 1 keeps every page's view attached, matching the adapter, which
            // creates all the views at once in this method.
            viewPager.setOffscreenPageLimit(pictures.size() - 1);
        }
        if (pictures != null && !pictures.isEmpty()) {
            // One shared tap listener, so a tap anywhere on any picture closes the screen just
            // like the close button.
            OnViewTapListener onViewTapListener = new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            };
            List<JiaPhotoDraweeView> imageList = new ArrayList<>();
            for (T item : pictures) {
                JiaPhotoDraweeView view = new JiaPhotoDraweeView(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                view.setOnViewTapListener(onViewTapListener);
                // The aspect ratio is only set when both dimensions are positive, which avoids
                // dividing by a zero height.
                if (item.getWidth() > 0 && item.getHeight() > 0) {
                    view.setAspectRatio(item.getWidth() / item.getHeight());
                }
                view.getHierarchy().setPlaceholderImage(R.drawable.default_empty_large_bg);
                // Width and height are passed with the URL, so pictures without known dimensions
                // still load, just without a preset ratio.
                view.setImageUrl(item.getUrl(), item.getWidth(), item.getHeight());
                imageList.add(view);
            }
            viewPager.setAdapter(new ImageLargePagerAdapter(imageList));
        }
        // Only an explicit start index turns on page tracking. With -1 the pager still swipes, but
        // the indicator is never updated. The label is one-based, so index 2 of 5 pictures shows
        // page 3 of 5.
        if (currentPageIndex != -1) {
            viewPager.addOnPageChangeListener(this);
            viewPager.setCurrentItem(currentPageIndex);
            updatePageIndex(currentPageIndex + 1, pictures.size());
        }
    }

    /**
     * Formats the indicator from a string resource and enlarges everything up to and including the
     * first "/". If the text formats as "3/10", the slash is at 1 and characters 0 to 1 ("3/") get
     * the 18dp size.
     */
    private void updatePageIndex(int currentPage, int sumPage) {
        if (tvPageIndex != null) {
            String pageCount = getString(R.string.case_page_indicator, currentPage, sumPage);
            int indexOfBackline = pageCount.indexOf("/");
            SpannableString ss = new SpannableString(pageCount);
            // The check skips the span when there is no slash (-1) or when the slash comes first
            // (0), because then there is no page number before it to enlarge.
            if (indexOfBackline > 0) {
                // Converts 18dp to pixels for this screen's density, because AbsoluteSizeSpan with
                // one argument takes pixels.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources()
                        .getDisplayMetrics());
                ss.setSpan(new AbsoluteSizeSpan(size), 0, indexOfBackline + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvPageIndex.setText(ss);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Stores the new zero-based position before the indicator is redrawn from it.
        this.currentPageIndex = position;
        updatePageIndex(currentPageIndex + 1, pictures.size());
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 点击关闭按钮的事件
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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

    /**
     * Pages over views that were built beforehand and never recreates them. Each view is itself
     * the page key, which is why isViewFromObject compares by identity.
     */
    static class ImageLargePagerAdapter extends PagerAdapter {
        private List<JiaPhotoDraweeView> imageList;

        public ImageLargePagerAdapter(List<JiaPhotoDraweeView> imageList) {
            this.imageList = imageList;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in imageList, so instantiateItem can add the same
            // instance back later.
            container.removeView(imageList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageList.get(position));
            return imageList.get(position);
        }
    }
}
