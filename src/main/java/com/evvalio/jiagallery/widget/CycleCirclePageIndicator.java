package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.evvalio.jiagallery.home.fragment.home.adapter.BannerAdapter;

/**
 * Row of dots under a circular banner (BannerAdapter): one dot per real banner, the current one
 * filled. It also closes the circle: when the pager settles on a copy page at either end, it
 * jumps without animation to the banner that page copies.
 */
public class CycleCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    private ViewPager viewPager;

    public CycleCirclePageIndicator(Context context) {
        this(context, null);
    }

    public CycleCirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleCirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x80FFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    private int getRealCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof BannerAdapter) {
            return ((BannerAdapter) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    private int getRealPosition(int position) {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter instanceof BannerAdapter) {
            return ((BannerAdapter) adapter).getRealPosition(position);
        }
        return position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(getRealCount(), 1);
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getRealCount();
        if (count <= 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        float left = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        int current = viewPager == null ? 0 : getRealPosition(viewPager.getCurrentItem());
        for (int i = 0; i < count; i++) {
            float cx = left + i * (2 * radius + gap);
            canvas.drawCircle(cx, cy, radius, i == current ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private final Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            jumpFromCopy();
        }
    };

    @Override
    public void onPageSelected(int position) {
        invalidate();
        // Also jumps once the slide to a copy page is surely over, in case no idle state is
        // reported (a slide started from code).
        removeCallbacks(jumpRunnable);
        postDelayed(jumpRunnable, 600);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            jumpFromCopy();
        }
    }

    /**
     * On a copy page at either end, moves to the banner it copies.
     */
    private void jumpFromCopy() {
        if (viewPager == null || !(viewPager.getAdapter() instanceof BannerAdapter)) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        int realCount = getRealCount();
        if (realCount <= 1) {
            return;
        }
        int current = viewPager.getCurrentItem();
        if (current == 0) {
            viewPager.setCurrentItem(count - 2, false);
        } else if (current == count - 1) {
            viewPager.setCurrentItem(1, false);
        }
    }
}
