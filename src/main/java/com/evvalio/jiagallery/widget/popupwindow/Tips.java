/*
 * Shows a one-off tooltip bubble beside an anchor view in its own PopupWindow. Each showTips call
 * builds a new Tips, picks one of four corner backgrounds and entry animations, measures the
 * bubble at its natural size and places it right-aligned with the anchor: below it when the anchor
 * is in the upper part of the screen, above it otherwise. The first overload derives the corner
 * from the anchor's screen quadrant; the second takes the corner from the caller, still decides
 * above or below from position, and posts the showing to the anchor's queue.
 */
package com.evvalio.jiagallery.widget.popupwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IntDef;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.StatusBarUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Tips {

    /**
     * Source-retained IntDef, so the check on corner arguments happens only at compile time; at
     * run time any int reaches the switch.
     */
    @IntDef({Corner.lt, Corner.rt, Corner.lb, Corner.rb})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Corner {
        int lt = 0;
        int rt = 1;
        int lb = 2;
        int rb = 3;
    }

    private static final int LT = 0;
    private static final int RT = 1;
    private static final int LB = 2;
    private static final int RB = 3;

    /**
     * Gap between anchor and bubble, added in raw pixels to screen coordinates.
     */
    public static final int THRESHOLD = 20;//阈值

    private final View mRootView;
    private final TextView mTextView;
    private final PopupWindow mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);


    /**
     * Private, so instances exist only inside showTips. The transparent background together with
     * outside-touchable lets a touch outside the bubble close it.
     */
    private Tips(Context context) {
        mPopupWindow.setFocusable(true);

        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_tips, null);

        mTextView = (TextView) mRootView.findViewById(R.id.text_view);

        mPopupWindow.setContentView(mRootView);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }


    /**
     * 显示Tips & 设置显示的位置
     *
     * @param context 上下文
     * @param text    text
     * @param view    与要与某个控件的某个角对齐
     */
    public static void showTips(Context context, CharSequence text, View view) {
        // A null anchor shows nothing and no popup is built.
        if (view == null) {
            return;
        }
        final Tips tips = new Tips(context);

        Resources resource = context.getResources();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int corner;
        // On a 1080 px wide screen, an anchor at x = 400 counts as left and one at x = 600 as
        // right.
        boolean left = location[0] < screenWidth / 2;
        // The midline is pushed down by the status bar and title bar heights: a 1920 px screen
        // with a 72 px status bar and a 144 px title bar gives 960 + 72 + 144 = 1176, so an anchor
        // at y = 1100 is top and gets its bubble below.
        boolean top = location[1] < screenHeight / 2 + StatusBarUtils.getStatusBarHeight(context) + resource.getDimensionPixelSize(R.dimen.title_bar_height);

        if (top) {
            corner = left ? Corner.lt : Corner.rt;
        } else {
            corner = left ? Corner.lb : Corner.rb;
        }

        int mres = -1;
        int mstyle = -1;
        switch (corner) {
            case Corner.lt:
                mres = R.drawable.bg_tips_lt;
                mstyle = R.style.Animation_Popup_FROM_LT;
                break;
            case Corner.rt:
                mres = R.drawable.bg_tips_rt;
                mstyle = R.style.Animation_Popup_FROM_RT;
                break;
            case Corner.lb:
                mres = R.drawable.bg_tips_lb;
                mstyle = R.style.Animation_Popup_FROM_LB;
                break;
            case Corner.rb:
                mres = R.drawable.bg_tips_rb;
                mstyle = R.style.Animation_Popup_FROM_RB;
                break;
        }

        tips.mPopupWindow.setAnimationStyle(mstyle);
        tips.mRootView.setBackgroundResource(mres);
        tips.mTextView.setText(text);
        if (top) {
            // measure(0, 0) passes an UNSPECIFIED spec, so the root reports its natural size
            // before placement. The x value aligns right edges: an anchor at x = 700 and 100 px
            // wide with a 300 px bubble gives 700 - 300 + 100 = 500, so the bubble ends at 800.
            tips.mRootView.measure(0, 0);
            tips.mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    location[0] - tips.mRootView.getMeasuredWidth() + view.getWidth(), location[1] + view.getHeight() + THRESHOLD);
        } else {
            // Above the anchor: its top minus the bubble height minus the gap, with the same
            // right-aligned x.
            tips.mRootView.measure(0, 0);
            tips.mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    location[0] - tips.mRootView.getMeasuredWidth() + view.getWidth(), location[1] - tips.mRootView.getMeasuredHeight() - THRESHOLD);

        }
    }

    /**
     * The corner only picks the background and animation; the vertical side still comes from the
     * anchor's position, so a bottom corner can end up shown below the anchor.
     */
    public static void showTips(Context context, CharSequence text, final View anchor, final @Corner
    int corner) {
        if (anchor == null) {
            return;
        }
        final Tips tips = new Tips(context);

        Resources resource = context.getResources();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        boolean top;
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);


        // Same midline as the first overload; left and right are not computed here.
        top = location[1] < screenHeight / 2 + StatusBarUtils.getStatusBarHeight(context) + resource.getDimensionPixelSize(R.dimen.title_bar_height);


        int mres = -1;
        int mstyle = -1;
        switch (corner) {
            case Corner.lt:
                mres = R.drawable.bg_tips_lt;
                mstyle = R.style.Animation_Popup_FROM_LT;
                break;
            case Corner.rt:
                mres = R.drawable.bg_tips_rt;
                mstyle = R.style.Animation_Popup_FROM_RT;
                break;
            case Corner.lb:
                mres = R.drawable.bg_tips_lb;
                mstyle = R.style.Animation_Popup_FROM_LB;
                break;
            case Corner.rb:
                mres = R.drawable.bg_tips_rb;
                mstyle = R.style.Animation_Popup_FROM_RB;
                break;
        }

        tips.mPopupWindow.setAnimationStyle(mstyle);
        tips.mRootView.setBackgroundResource(mres);
        tips.mTextView.setText(text);
        if (top) {
            // Showing is queued through the anchor's post rather than done inside this call.
            // location was captured earlier, so it reflects the anchor's position at call time.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    tips.mRootView.measure(0, 0);
                    tips.mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                            location[0] - tips.mRootView.getMeasuredWidth() + anchor.getWidth(), location[1] + anchor.getHeight() + THRESHOLD);
                }
            });

        } else {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    // Measured inside the posted runnable, so the size is taken at show time
                    // rather than at call time.
                    tips.mRootView.measure(0, 0);
                    tips.mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                            location[0] - tips.mRootView.getMeasuredWidth() + anchor.getWidth(), location[1] - tips.mRootView.getMeasuredHeight() - THRESHOLD);
                }
            });

        }
    }
}
