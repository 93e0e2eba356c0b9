/*
 * A full-width bottom popup built in code from two text rows on a colored background. The save row
 * runs only the listener given to the constructor and does not dismiss the popup, so that listener
 * must call dismiss if the menu should close. The cancel row dismisses it.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom menu offered on a long press on a picture: "save picture" runs the given listener,
 * "cancel" closes the menu.
 */
public class SaveImagePopupWindow extends PopupWindow {

    public SaveImagePopupWindow(Context context, View.OnClickListener saveListener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f3f3f3"));
        // Both rows are 50 dp tall, and the cancel row's top margin is an eighth of that. At
        // density 2 the rows are 100 px with a 12 px gap (100 / 8, truncated), and the root's
        // background shows through the gap.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        TextView save = item(context, "保存图片", Color.parseColor("#333333"));
        save.setOnClickListener(saveListener);
        TextView cancel = item(context, "取消", Color.parseColor("#999999"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        cancelParams.topMargin = height / 8;
        root.addView(save, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        root.addView(cancel, cancelParams);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup receive the back key and close on it. Being
        // outside-touchable lets a touch outside the content close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView item(Context context, String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    /**
     * Shows the menu at the bottom of the window that holds parent.
     */
    public void show(View parent) {
        // Gravity.BOTTOM with zero offsets anchors the popup to the bottom edge of parent's
        // window; parent only serves to find that window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
