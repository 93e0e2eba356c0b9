/*
 * Shows a full-screen popup with year and month wheels covering 42 months from the current month,
 * and reports the selection with the last two years of the span replaced by the codes -1 and -2.
 * The constructor wires both buttons, attaches one change listener to both wheels, styles them
 * with a cyclic year wheel, and calls setMinDate with the current time to fill both adapters. The
 * listener rebuilds the month adapter on every wheel change, bind turns a date into wheel
 * positions, and a confirmed choice resets both wheels to item 0.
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

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.AbstractWheelView;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

import java.util.Calendar;
import java.util.Date;

@NBSInstrumented
public class DateWheelPickerWillHasTime extends PopupWindow implements View.OnClickListener {

    public WheelVerticalView wheel_year;
    public WheelVerticalView wheel_month;

    public interface OnItemSelectedListener {
        /**
         * 日期选择事件返回
         *
         * @param year  年
         * @param month 月
         */
        public void OnItemSelected(int year, int month);
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private OnItemSelectedListener listener;
    private Context mContext;
    private View popView;
    /**
     * 0-based months offered for the selected year, so month item i means month minMonth + i.
     */
    private int minMonth = 0;
    private int maxMonth = 11;
    private Date minDate;
    /**
     * maxYear, derived from maxDate in setMinDate, is what onClick compares the chosen year
     * against.
     */
    private Date maxDate;
    private int minYear = 0;
    private int maxYear;


    public DateWheelPickerWillHasTime(Context context) {
        super(context);
        mContext = context;
        popView = LayoutInflater.from(context).inflate(R.layout
                .layout_wheel_date_picker_user_time, null);
        popView.findViewById(R.id.collapse_button).setOnClickListener(this);
        popView.findViewById(R.id.sure_button).setOnClickListener(this);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        wheel_year = (WheelVerticalView) popView.findViewById(R.id.wheel_year);
        wheel_month = (WheelVerticalView) popView.findViewById(R.id.wheel_month);
        initListeners();
        initViews();
        setMinDate(Calendar.getInstance().getTime());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22000000")));
        this.setAnimationStyle(R.style.AnimBottom_popu);
    }

    /**
     * The year item is the date's Date year offset minus minDate's. The month item is set to the
     * difference between the wanted 1-based month and the label the wheel shows now. For example,
     * if the wheel shows item 2 with minMonth 0 (label 3), a date in month index 5 sets item 6 - 3
     * = 3.
     */
    private void bind(Date date) {
        if (date == null) return;
        int year = date.getYear();
        int month = date.getMonth();
        //获取到什么时间到什么时间
        wheel_year.setCurrentItem(year - minDate.getYear());
        //获取到什么月份
        int currentMins = wheel_month.getCurrentItem() + 1 + minMonth;
        wheel_month.setCurrentItem(month + 1 - currentMins);
    }


    private void initViews() {
        initWheelsStyle();
    }

    private void initWheelsStyle() {
        initWheelStyle(wheel_year);
        initWheelStyle(wheel_month);
        // Placed after initWheelStyle, which makes both wheels non-cyclic, so only the year wheel
        // wraps.
        wheel_year.setCyclic(true);
    }

    private void initWheelStyle(AbstractWheelView wheel) {
        wheel.setCyclic(false);
        wheel.setVisibleItems(5);
        wheel.setSelectionDivider(new ColorDrawable(Color.BLACK));
    }

    private void initListeners() {
        addChangingListener(wheel_month, "month");
        addChangingListener(wheel_year, "year");
    }

    /**
     * Shared by both wheels, and label is never read. Months here are bounded to 18 past minDate
     * rather than setMinDate's 42. With minDate at count 1210 (offset 100, month 10), year item 1
     * has offset 1212, so minMonth is 0 and maxMonth is min(16, 11) = 11; item 2 has offset 1224,
     * giving maxMonth 4.
     */
    private void addChangingListener(final AbstractWheel wheel, final String label) {
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                int currentYear = wheel_year.getCurrentItem();
                int totalStartMonth = getTotalMonths(minDate);
                int totalOffset = (minDate.getYear() + currentYear) * 12;
                minMonth = Math.max(totalStartMonth - totalOffset, 0);
                maxMonth = Math.min(totalStartMonth + 18 - totalOffset, 11);

                NumericWheelAdapter monthAdapter = new NumericWheelAdapter
                        (mContext, minMonth + 1, maxMonth + 1, "%02d");

                monthAdapter.setTextTypeface(Typeface.DEFAULT);
                // Only adapters built here get type 2; the month adapter made in setMinDate does
                // not.
                monthAdapter.setType(2);

                wheel_month.setViewAdapter(monthAdapter);
                if (wheel_month.getCurrentItem() > (maxMonth - minMonth)) {
                    wheel_month.setCurrentItem(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Either button dismisses first, and only sure with a listener reports. The local minYear
        // shadows the field and holds the chosen calendar year.
        dismiss();
        if (v.getId() == R.id.sure_button && listener != null) {
            int minYear = minDate.getYear() + 1900 + wheel_year
                    .getCurrentItem();
            // With minDate at count 1210, maxYear is at offset 104, so the last year on the wheel
            // is reported as -1 and the one before it as -2; earlier years pass through unchanged.
            // The two checks exclude each other, since -1 never equals a real year.
            if (minYear == maxYear) {
                minYear = -1;
            }
            if (minYear == maxYear - 1) {
                minYear = -2;
            }
            // The month is reported 1-based, as item + 1 + minMonth.
            listener.OnItemSelected(minYear, wheel_month
                    .getCurrentItem() + 1 + minMonth);
            //再次刷新待入住时间后，年月为0
            wheel_year.setCurrentItem(0);
            wheel_month.setCurrentItem(0);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setDate(Date date) {
        bind(date);
    }

    /**
     * A null argument leaves all state unchanged and returns null. From count 1210 the end count
     * is 1210 + 42 = 1252, which is year offset 104, month 4. Day 0 rolls maxDate back to the last
     * day of month 3, so the year wheel lists offsets 100 to 104.
     */
    public Date setMinDate(Date dateMin) {
        if (dateMin != null) {
            minDate = (Date) dateMin.clone();
            int totalMinMonth = getTotalMonths(minDate);
            int totalMaxMonth = totalMinMonth + (7 * 6);
            maxDate = getDateFromMonths(totalMaxMonth);

            minYear = minDate.getYear() + 1900;
            maxYear = maxDate.getYear() + 1900;
            NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, minYear, maxYear);
            adapter.setType(1);
            adapter.setTextTypeface(Typeface.DEFAULT);
            adapter.setHasOtherShowModel(true);
            wheel_year.setViewAdapter(adapter);
            // Holds the year item, not a month; at item 0 with count 1210 the base is 1200, so
            // months 10 to 11 are offered.
            int minMoth = wheel_year.getCurrentItem();

            int total = (minYear + minMoth - 1900) * 12;
            minMonth = Math.max(totalMinMonth - total, 0);
            maxMonth = Math.min(totalMaxMonth - total, 11);

            NumericWheelAdapter adapter2 = new NumericWheelAdapter(mContext, minMonth + 1,
                    maxMonth + 1, "%02d");
            adapter2.setTextTypeface(Typeface.DEFAULT);
            wheel_month.setViewAdapter(adapter2);
            // Clamps a stale month item to the first offered month when the new adapter is
            // shorter.
            if (wheel_month.getCurrentItem() > (maxMonth - minMonth)) {
                wheel_month.setCurrentItem(0);
            }

            // Last day of the month after minDate, since day 0 of count totalMinMonth + 2 rolls
            // back one day.
            return getDateFromMonths(totalMinMonth + 2);

        }
        return null;
    }

    /**
     * Month count since the Date year origin; -1 for null.
     */
    private int getTotalMonths(Date date) {
        return date != null ? date.getYear() * 12 + date.getMonth() : -1;
    }

    /**
     * The quotient is the Date year and the remainder the month, and day 0 gives the last day of
     * the month before; negative counts return null.
     */
    private Date getDateFromMonths(int totalMonths) {
        if (totalMonths >= 0) {
            int months = totalMonths / 12;
            int years = totalMonths % 12;
            return new Date(months, years, 0);
        } else {
            return null;
        }
    }
}
