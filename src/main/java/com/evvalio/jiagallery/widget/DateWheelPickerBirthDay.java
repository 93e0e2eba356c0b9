/*
 * Shows a full-screen popup with year and month wheels limited to a window that starts at
 * minDate's month and runs 18 months forward, then reports the picked year and 1-based month. The
 * constructor inflates the layout, wires both buttons, attaches one change listener to both
 * wheels, styles them, and calls setMinDate with the current time, which fills both adapters.
 * Whenever either wheel moves, the listener recomputes minMonth and maxMonth for the selected year
 * and swaps in a new month adapter. The sure button converts the wheel positions back through
 * minDate and minMonth; the collapse button only dismisses.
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

import java.util.Date;

@NBSInstrumented
public class DateWheelPickerBirthDay extends PopupWindow implements View.OnClickListener {

    /**
     * Public, so callers can reach the wheels directly; item 0 of the year wheel is minDate's
     * year.
     */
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
     * 0-based bounds of the months the month wheel offers for the selected year, so month item i
     * stands for month minMonth + i; setMinDate and the change listener both reassign them.
     */
    private int minMonth = 0;
    private int maxMonth = 11;
    /**
     * Copy of the date given to setMinDate; every year index and month bound is measured from it.
     */
    private Date minDate;
    private Date maxDate;
    private int minYear = 0;
    private int maxYear;

    public DateWheelPickerBirthDay(Context context) {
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
        setMinDate(new Date());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22000000")));
        this.setAnimationStyle(R.style.AnimBottom_popu);
    }

    /**
     * The year item is the date's Date year offset minus minDate's, and the month item is its
     * 0-based month minus minMonth, the first month currently offered. A null date leaves both
     * wheels where they are.
     */
    private void bind(Date date) {
        if (date == null) return;
        int year = date.getYear();
        int month = date.getMonth();
        wheel_year.setCurrentItem(year - minDate.getYear());
        wheel_month.setCurrentItem(month - minMonth);
    }

    private void initViews() {
        initWheelsStyle();
    }

    private void initWheelsStyle() {
        initWheelStyle(wheel_year);
        initWheelStyle(wheel_month);
    }

    private void initWheelStyle(AbstractWheelView wheel) {
        wheel.setCyclic(false);
        wheel.setVisibleItems(10);
        wheel.setSelectionDivider(new ColorDrawable(Color.BLACK));
    }

    private void initListeners() {
        addChangingListener(wheel_month, "month");
        addChangingListener(wheel_year, "year");
    }

    /**
     * The same listener goes on both wheels, and label is never read. Bounds come from absolute
     * month counts: with minDate at year offset 100, month 10 (count 1210), year item 1 has offset
     * 101 * 12 = 1212, so minMonth = max(-2, 0) = 0 and maxMonth = min(1228 - 1212, 11) = 11.
     */
    private void addChangingListener(final AbstractWheel wheel, final String label) {
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                int currentYear = wheel_year.getCurrentItem();
                int totalStartMonth = getTotalMonths(minDate);
                int totalOffset = (minDate.getYear() + currentYear) * 12;
                minMonth = Math.max(totalStartMonth - totalOffset, 0);
                maxMonth = Math.min(totalStartMonth + 18 - totalOffset, 11);

                // Labels run from minMonth + 1 to maxMonth + 1, zero padded to two digits, so
                // users see 1-based months.
                NumericWheelAdapter monthAdapter = new NumericWheelAdapter
                        (mContext, minMonth + 1, maxMonth + 1, "%02d");

                monthAdapter.setTextTypeface(Typeface.DEFAULT);
                wheel_month.setViewAdapter(monthAdapter);
                // A new adapter may be shorter than the old one, so an item past its end falls
                // back to the first month offered.
                if (wheel_month.getCurrentItem() > (maxMonth - minMonth)) {
                    wheel_month.setCurrentItem(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismiss();
        // Dismissal comes first, so either button closes the popup; only the sure button with a
        // listener set reports. The year is minDate's year plus the year item, and the month is
        // 1-based: item + 1 + minMonth.
        if (v.getId() == R.id.sure_button && listener != null) {
            listener.OnItemSelected(minDate.getYear() + 1900 + wheel_year
                    .getCurrentItem(), wheel_month
                    .getCurrentItem() + 1 + minMonth);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setDate(Date date) {
        bind(date);
    }

    /**
     * Returns null and changes nothing for a null argument. From count 1210 the window ends at
     * 1210 + 18 = 1228, year offset 102, month 4; maxDate is built from 1229 with day 0, which
     * Date rolls back to the last day of month 1228, so the year wheel spans offsets 100 to 102.
     */
    public Date setMinDate(Date dateMin) {
        if (dateMin != null) {
            minDate = (Date) dateMin.clone();
            int totalMinMonth = getTotalMonths(minDate);
            int totalMaxMonth = totalMinMonth + (6 * 3);
            maxDate = getDateFromMonths(totalMaxMonth + 1);
            minYear = minDate.getYear() + 1900;
            maxYear = maxDate.getYear() + 1900;
            NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, minYear, maxYear);
            adapter.setTextTypeface(Typeface.DEFAULT);
            wheel_year.setViewAdapter(adapter);
            // Holds the year item, not a month; at item 0 with count 1210 the base is 1200, so
            // only months 10 and 11 are offered.
            int minMoth = wheel_year.getCurrentItem();

            int total = (minYear + minMoth - 1900) * 12;
            minMonth = Math.max(totalMinMonth - total, 0);
            maxMonth = Math.min(totalMaxMonth - total, 11);

            NumericWheelAdapter adapter2 = new NumericWheelAdapter(mContext, minMonth + 1,
                    maxMonth + 1, "%02d");
            adapter2.setTextTypeface(Typeface.DEFAULT);
            wheel_month.setViewAdapter(adapter2);
            if (wheel_month.getCurrentItem() > (maxMonth - minMonth)) {
                wheel_month.setCurrentItem(0);
            }

            // Day 0 of count totalMinMonth + 2 is the last day of the month after minDate.
            return getDateFromMonths(totalMinMonth + 2);
        }
        return null;
    }

    private int getTotalMonths(Date date) {
        // Counts months since the Date year origin, e.g. year offset 100, month 10 gives 1210;
        // null yields -1.
        return date != null ? date.getYear() * 12 + date.getMonth() : -1;
    }

    /**
     * The quotient becomes the Date year and the remainder the month, at day 0, which is the last
     * day of the preceding month; negative counts, including the -1 from a null date, give null.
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
