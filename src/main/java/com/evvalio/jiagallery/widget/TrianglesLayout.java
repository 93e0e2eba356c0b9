/*
 * Builds a row of equal-width tabs and ties each tab's icon and text colour to how far the top
 * drawer of a VerticalDrawerLayout has slid. A tap goes through onTabClick, which records the tab
 * as operateView, tells the click listener and opens the top drawer, or only closes it when that
 * same tab is already open. The drawer's slide, open and close callbacks then reach the tabs
 * through Tab.setProgress. Each Tab and its TrianglesTabView point at each other, so setters on a
 * Tab update the view that is already on screen.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter bar over a list: equal tabs (sort, style, house type…), each a text with a small
 * triangle. Tapping a tab opens the filter drawer for it (the TrianglesLayoutClickListener is
 * told which tab) or closes it when it is open; while the drawer slides, the tapped tab's
 * triangle turns with it.
 */
public class TrianglesLayout extends LinearLayout implements DrawerLayout.DrawerListener {

    /**
     * An icon that follows the drawer: 0 closed, 1 open.
     */
    public interface ToggleDrawableAction {
        /**
         * TrianglesLayout passes the drawer's slide offset while it moves, 1 once it has opened,
         * and 0 whenever the tabs are reset.
         */
        void setSlidingProgress(float progress);

        float getSlidingProgress();
    }

    public interface TrianglesLayoutClickListener {
        /**
         * Called after every triangle is reset and operateView is set to tabView, but before the
         * top drawer is asked to open, so the listener can fill the drawer for that tab first.
         */
        void onTrianglesTabViewClickToOpen(TrianglesTabView tabView);
    }

    private final List<Tab> tabs = new ArrayList<>();
    private VerticalDrawerLayout drawerLayout;
    private TrianglesLayoutClickListener clickListener;
    /**
     * Null until the first tap; closing the drawer resets the triangles but leaves this set.
     */
    private TrianglesTabView operateView;

    public TrianglesLayout(Context context) {
        this(context, null);
    }

    public TrianglesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs with count empty ones; set their texts and icons through getTabs().
     */
    public void addTabs(int count) {
        // Clearing both the views and the tab list keeps the list in child order, so the tab at
        // index i has position i.
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < count; i++) {
            // The TrianglesTabView constructor sets the Tab's view link, so texts and icons set
            // later on the Tab reach this view.
            final TrianglesTabView tabView = new TrianglesTabView(getContext(), new Tab(i));
            tabs.add(tabView.getTab());
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(tabView);
                }
            });
            // Width 0 with weight 1 splits the row evenly: three tabs in a 1080 px row get 360 px
            // each.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    /**
     * The tab tapped last, whose choice the drawer is showing.
     */
    public TrianglesTabView getOperateView() {
        return operateView;
    }

    /**
     * Only keeps the reference for opening, closing and the open check; the slide callbacks arrive
     * only once this layout is also added as one of the drawer's listeners.
     */
    public void setDrawerLayout(VerticalDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public void setTrianglesLayoutClickListener(TrianglesLayoutClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Turns every triangle back to "closed".
     */
    public void resetTabState() {
        for (Tab tab : tabs) {
            tab.setProgress(0);
        }
    }

    /**
     * Only the top drawer counts here, and with no drawer layout set the answer is false.
     */
    private boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.TOP);
    }

    private void onTabClick(TrianglesTabView tabView) {
        if (isDrawerOpen()) {
            // The comparison is taken before closing. A tap on the tab that is already open only
            // closes the drawer, while a tap on another tab closes it and then goes on to open it
            // for the new tab.
            boolean sameTab = tabView == operateView;
            drawerLayout.closeDrawers();
            if (sameTab) {
                return;
            }
        }
        // Resetting before operateView changes turns the previous tab's triangle back as well.
        resetTabState();
        operateView = tabView;
        if (clickListener != null) {
            clickListener.onTrianglesTabViewClickToOpen(tabView);
        }
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.TOP);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (operateView != null) {
            // Only the tapped tab follows the slide, down to 0 as the drawer closes.
            operateView.getTab().setProgress(slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (operateView != null) {
            // Progress 1 is what switches the tab's text to the highlight colour in
            // Tab.setProgress.
            operateView.getTab().setProgress(1);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Resets every tab rather than only operateView, so no tab is left turned after a close.
        resetTabState();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * One tab: its position, text and icon.
     */
    public static class Tab {
        private final int position;
        /**
         * Set by the TrianglesTabView constructor; stays null for a Tab that has no view yet.
         */
        private TrianglesTabView view;
        /**
         * Never null: setText(null) stores the empty text instead.
         */
        private CharSequence text = "";
        private Drawable icon;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text == null ? "" : text;
            if (view != null) {
                view.textView.setText(this.text);
            }
            return this;
        }

        public Drawable getIcon() {
            return icon;
        }

        public Tab setIcon(Drawable icon) {
            this.icon = icon;
            if (view != null) {
                view.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            }
            return this;
        }

        void setProgress(float progress) {
            // An icon that is not a ToggleDrawableAction keeps its look, but the text colour below
            // still changes.
            if (icon instanceof ToggleDrawableAction) {
                ((ToggleDrawableAction) icon).setSlidingProgress(progress);
            }
            if (view != null) {
                // The highlight needs the full progress, so during a slide, at 0.99 for example,
                // the text keeps its base colour.
                view.textView.setTextColor(progress >= 1 ? Color.parseColor("#42bd56") : Color.parseColor("#333333"));
            }
        }
    }

    /**
     * The view of one tab.
     */
    public static class TrianglesTabView extends LinearLayout {
        private final Tab tab;
        private final TextView textView;

        public TrianglesTabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#333333"));
            // 4 dp turned into pixels; at density 3 this gives 12 px between the text and its
            // icon.
            textView.setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Back link that lets Tab.setText, setIcon and setProgress update this view.
            tab.view = this;
        }

        public Tab getTab() {
            return tab;
        }

        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            textView.setEnabled(enabled);
            // A disabled tab is drawn at 40% opacity and its text view is disabled too.
            textView.setAlpha(enabled ? 1f : 0.4f);
        }
    }
}
