/*
 * Builds a form row in code: a label pinned left and a value view filling the rest of the width,
 * right-aligned, both centred vertically. Every constructor ends in init, which creates both
 * views, takes the right one from createRightView so subclasses can change its type, then fills
 * the texts from XML attributes. Callers change texts later through getLeftView and getRightView.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

/**
 * One row of a form: a label on the left and a value on the right. The texts come from the
 * menuLeftText, menuRightText and menuRightHint attributes or are set through the two views.
 */
public class MenuItem extends RelativeLayout {

    private TextView leftView;
    private TextView rightView;

    public MenuItem(Context context) {
        this(context, null);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 14dp in pixels for this screen, e.g. 28 px at density 2; it is both the side padding and
        // the gap between label and value.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        // A background set by XML or a style is kept; white is only the fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        leftView = new TextView(context);
        // The label needs an id so the value's RIGHT_OF rule can anchor to it.
        leftView.setId(R.id.tv_left);
        leftView.setTextColor(Color.parseColor("#333333"));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        // Called from the constructor, so an override runs before its subclass's own constructor
        // body.
        rightView = createRightView(context);
        rightView.setTextColor(Color.parseColor("#666666"));
        rightView.setHintTextColor(Color.parseColor("#b3b3b3"));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RIGHT_OF, leftView.getId());
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.leftMargin = padding;
        addView(rightView, rightParams);

        if (attrs != null) {
            // Only when inflated from XML; a missing attribute reads as null and leaves that text
            // or hint empty.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItem);
            leftView.setText(a.getString(R.styleable.MenuItem_menuLeftText));
            rightView.setText(a.getString(R.styleable.MenuItem_menuRightText));
            rightView.setHint(a.getString(R.styleable.MenuItem_menuRightHint));
            a.recycle();
        }
    }

    /**
     * The view shown on the right; MenuEditableItem makes it editable.
     */
    protected TextView createRightView(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        return textView;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getRightView() {
        return rightView;
    }
}
