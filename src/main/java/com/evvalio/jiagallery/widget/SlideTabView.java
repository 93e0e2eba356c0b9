/*
 * A tab strip that builds one equal-width TextView per label and draws a line under the selected
 * tab in onDraw. It listens to the bound ViewPager: a tap calls setIndex and moves the pager, and
 * a swipe arrives through onPageSelected and calls setIndex. setIndex restyles the tabs and
 * notifies every OnTabSelectedListener; it ignores positions outside the tabs that initTab built.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs, one per label, with a line under the selected one, kept in step with a
 * ViewPager: tapping a tab shows its page, swiping moves the selection.
 */
public class SlideTabView extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private final List<TextView> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Two dp converted to pixels through density; at density 3 the line is 6 px tall.
     */
    private final float indicatorHeight;
    private ViewPager viewPager;
    /**
     * Selected tab. It stays 0 when there are no tabs, a case onDraw guards against.
     */
    private int index;
    private int selectedColor = Color.parseColor("#42bd56");
    private int normalColor = Color.parseColor("#666666");

    public SlideTabView(Context context) {
        this(context, null);
    }

    public SlideTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw unless this flag is cleared, and the indicator is drawn there.
        setWillNotDraw(false);
        indicatorHeight = 2 * getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(selectedColor);
    }

    /**
     * The look of the diary editor: dark text, orange selection.
     */
    public void setDirayStatus() {
        selectedColor = Color.parseColor("#ff7300");
        normalColor = Color.parseColor("#333333");
        // The paint keeps its own copy of the color, so it must be set again whenever
        // selectedColor changes.
        indicatorPaint.setColor(selectedColor);
        updateTabs();
    }

    /**
     * One tab per label, titled with its name, bound to viewPager (may be null).
     */
    public void initTab(List<Label> labels, ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        // Unhooking the previous pager keeps a rebuilt strip from following two pagers.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                final int position = i;
                TextView tab = new TextView(getContext());
                tab.setText(labels.get(i).getName());
                tab.setGravity(Gravity.CENTER);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setIndex runs first, so when the pager then reports onPageSelected for
                        // this position, it already equals index and listeners are not told twice.
                        setIndex(position);
                        if (SlideTabView.this.viewPager != null) {
                            SlideTabView.this.viewPager.setCurrentItem(position);
                        }
                    }
                });
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                tabs.add(tab);
            }
        }
        // Resets the selection to the first tab without notifying listeners, because updateTabs is
        // called instead of setIndex.
        index = 0;
        updateTabs();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null, and a listener already added, are ignored, so each listener hears a selection
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Selects a tab; listeners hear of it.
     */
    public void setIndex(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        this.index = index;
        updateTabs();
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? selectedColor : normalColor);
            tab.getPaint().setFakeBoldText(i == index);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (index < tabs.size()) {
            View tab = tabs.get(index);
            // The line covers the middle half of the tab: a 200 px tab gets a 100 px line from
            // left + 50 to right - 50. Before layout the widths are 0, so nothing visible is
            // drawn.
            float inset = tab.getWidth() / 4f;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - indicatorHeight,
                    tab.getRight() - inset, getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Skips the echo of a tap, which has already selected this position.
        if (position != index) {
            setIndex(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
