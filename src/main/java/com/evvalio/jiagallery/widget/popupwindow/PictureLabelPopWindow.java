/*
 * Shows a focusable white pop-up listing each label category as a title above a sideways-scrolling
 * row of check boxes, inside a vertical scroll area of fixed height, with a confirm bar below.
 * selectedList starts with the labels passed in and is edited by each box's check listener through
 * toggle, which matches labels by the string form of their ids, not by object identity. The
 * confirm bar hands a copy of that list to the listener and dismisses the window. An optional
 * shadow view is made visible by the two show methods overridden here and hidden again by the
 * dismiss listener set in the constructor.
 */
package com.evvalio.jiagallery.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.label.LabelCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tag a picture: every label category is a row of checkable labels, and "确定"
 * hands the checked labels to the listener. Labels already on the picture start checked.
 */
public class PictureLabelPopWindow extends PopupWindow {

    public interface OnLabelSelectedListener {
        void onQuery(List<Label> labels);
    }

    /**
     * The working selection; getSelectedList returns this list itself, not a copy, so changes made
     * through it reach what confirm sends.
     */
    private final List<Label> selectedList = new ArrayList<>();
    private OnLabelSelectedListener listener;
    private View shadow;

    /**
     * @param selected labels already on the picture, may be null
     */
    public PictureLabelPopWindow(Context context, List<LabelCategory> categoryList, List<Label> selected,
                                 OnLabelSelectedListener listener) {
        super(context);
        this.listener = listener;
        // A null selection starts empty.
        if (selected != null) {
            selectedList.addAll(selected);
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With outside touch enabled above, a background drawable is what lets a touch outside
        // dismiss the window.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(buildContent(context, categoryList));
        // PopupWindow keeps a single dismiss listener, so a later setOnDismissListener call from a
        // caller replaces this one and the shadow is no longer hidden on dismiss.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (shadow != null) {
                    shadow.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A view dimming the screen while the window shows.
     */
    public void setShadow(View shadow) {
        this.shadow = shadow;
    }

    public List<Label> getSelectedList() {
        return selectedList;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The shadow is made visible before the window shows; the dismiss listener hides it again.
        if (shadow != null) {
            shadow.setVisibility(View.VISIBLE);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (shadow != null) {
            shadow.setVisibility(View.VISIBLE);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Density-scaled and truncated: at density 3.0, dp(context, 15) gives 45 px.
     */
    private int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private boolean isSelected(Label label) {
        for (Label item : selectedList) {
            // Ids are compared as strings through String.valueOf, so ids of any type compare by
            // their text form.
            if (TextUtils.equals(String.valueOf(item.getId()), String.valueOf(label.getId()))) {
                return true;
            }
        }
        return false;
    }

    private void toggle(Label label, boolean checked) {
        // Walks backwards so removing by index skips no entry, and removes every entry with this
        // id. Example: [A, B, A2] with A and A2 sharing an id; toggle(A, true) removes A2, keeps
        // B, removes A, then adds A, giving [B, A].
        for (int i = selectedList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(String.valueOf(selectedList.get(i).getId()), String.valueOf(label.getId()))) {
                selectedList.remove(i);
            }
        }
        // Unchecking only removes; checking adds the category's own label object, replacing any
        // earlier entry with the same id.
        if (checked) {
            selectedList.add(label);
        }
    }

    private View buildContent(Context context, List<LabelCategory> categoryList) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 15);
        root.setPadding(padding, padding, padding, padding);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rows);
        // The scroll area is fixed at 260 dp, so the window height does not grow with the number
        // of categories and the confirm bar sits below it.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 260)));

        // A null category list leaves only the empty scroll area and the confirm bar.
        if (categoryList != null) {
            for (LabelCategory category : categoryList) {
                TextView title = new TextView(context);
                title.setText(category.getName());
                title.setTextColor(0xff333333);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                title.setPadding(0, dp(context, 10), 0, dp(context, 6));
                rows.addView(title);

                // All labels of a category share one row that scrolls sideways instead of
                // wrapping.
                HorizontalScrollView line = new HorizontalScrollView(context);
                line.setHorizontalScrollBarEnabled(false);
                LinearLayout labels = new LinearLayout(context);
                labels.setOrientation(LinearLayout.HORIZONTAL);
                line.addView(labels);
                rows.addView(line);
                // A category with no label list still gets its title and an empty row.
                if (category.getLabelList() == null) {
                    continue;
                }
                for (final Label label : category.getLabelList()) {
                    CheckBox box = new CheckBox(context);
                    box.setText(label.getName());
                    box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    // The checked state is set before the listener is attached, so the initial
                    // state does not run toggle.
                    box.setChecked(isSelected(label));
                    box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Each box captures its own label, so toggling one box touches only
                            // entries with that label's id.
                            toggle(label, isChecked);
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = dp(context, 10);
                    labels.addView(box, params);
                }
            }
        }

        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextColor(Color.WHITE);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirm.setBackgroundColor(0xff42bd56);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A copy is handed over, so the listener may keep or change it without
                    // touching the window's list.
                    listener.onQuery(new ArrayList<>(selectedList));
                }
                // Dismissing runs the dismiss listener, which hides the shadow.
                dismiss();
            }
        });
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44));
        confirmParams.topMargin = dp(context, 12);
        root.addView(confirm, confirmParams);
        return root;
    }
}
