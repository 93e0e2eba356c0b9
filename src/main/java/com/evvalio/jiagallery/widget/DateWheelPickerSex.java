/*
 * Shows a full-screen popup with one wheel backed by a SexWheelAdapter and, on confirm, hands the
 * selected item's text to the listener. The constructor styles the wheel before attaching the
 * adapter. setData positions the wheel from a stored value, and onClick reads the text at the
 * current position, then resets the wheel to item 0 for the next showing.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import antistatic.spinnerwheel.AbstractWheelView;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.SexWheelAdapter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

/**
 * 性别选择选项
 */
@NBSInstrumented
public class DateWheelPickerSex extends PopupWindow implements View.OnClickListener {

    /**
     * The only wheel in this picker, holding the adapter's options.
     */
    public WheelVerticalView wheel_year;


    public interface OnItemSexSelectedListener {
        /**
         * 性别选择事件返回
         *
         * @param year 选中的性别
         */
        public void OnItemSelected(String year);
    }

    public void setItemSexSelectedListener(OnItemSexSelectedListener listener) {
        this.listener = listener;
    }

    private OnItemSexSelectedListener listener;
    private Context mContext;
    private View popView;

    private SexWheelAdapter mAdapter;

    public DateWheelPickerSex(Context context) {
        super(context);
        mContext = context;
        popView = LayoutInflater.from(context).inflate(R.layout
                .layout_wheel_date_picker_sex, null);
        popView.findViewById(R.id.collapse_button).setOnClickListener(this);
        popView.findViewById(R.id.sure_button).setOnClickListener(this);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        wheel_year = (WheelVerticalView) popView.findViewById(R.id.wheel_year);
        initViews();
        initAdapter();
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22000000")));
        this.setAnimationStyle(R.style.AnimBottom_popu);
    }

    /**
     * Kept in a field because onClick reads the label text from it by position.
     */
    private void initAdapter() {
        mAdapter = new SexWheelAdapter(mContext);
        mAdapter.setTextTypeface(Typeface.DEFAULT);
        wheel_year.setViewAdapter(mAdapter);
    }

    private void initViews() {
        initWheelsStyle();
    }

    private void initWheelsStyle() {
        initWheelStyle(wheel_year);
        wheel_year.setCyclic(false);

    }


    /**
     * Null, the text "null" and the empty string select item 0, and 女 selects item 1; any other
     * value leaves the wheel where it was.
     */
    public void setData(String year) {
        if (year == null || year.equals("null") || year.equals("")) {

            wheel_year.setCurrentItem(0);
        }
        if ("女".equals(year)) {

            wheel_year.setCurrentItem(1);
        }
    }

    /**
     * Five rows visible, non-cyclic, with a black divider marking the selected row.
     */
    private void initWheelStyle(AbstractWheelView wheel) {
        wheel.setCyclic(false);
        wheel.setVisibleItems(5);
        wheel.setSelectionDivider(new ColorDrawable(Color.BLACK));
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both buttons dismiss first; only the sure button with a listener reports, casting the
        // adapter's item text to String before passing it on.
        dismiss();
        if (v.getId() == R.id.sure_button && listener != null) {
            int selectedPosition = wheel_year.getCurrentItem();
            listener.OnItemSelected((String) mAdapter.getItemText(selectedPosition));
            // Going back to item 0 makes the next showing start at the first option unless setData
            // moves it.
            wheel_year.setCurrentItem(0);
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
