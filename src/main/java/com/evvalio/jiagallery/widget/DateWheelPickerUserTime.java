/*
 * Shows a full-screen popup with year and month wheels fixed to a span that starts in February
 * 1950 and runs 70 years forward, then reports the chosen year and 1-based month. The constructor
 * wires the buttons, attaches one change listener to both wheels, styles them with a cyclic month
 * wheel, and calls setMinDate, which builds both adapters. The date passed to setMinDate is only
 * checked for null. Moving either wheel rebuilds the month adapter for the selected year through
 * the same month-count arithmetic, and the sure button converts the wheel positions back to
 * calendar values.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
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
public class DateWheelPickerUserTime extends PopupWindow implements View.OnClickListener {

    /**
     * 生日type
     */
    public final static int TYPE_BIRTHDAY = 0;

    @Nullable
    private int mType = TYPE_BIRTHDAY;

    /**
     * Year item 0 is minDate's year, 1950; month items are offset by minMonth.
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
     * 0-based bounds of the months shown for the selected year, so month item i means month
     * minMonth + i; setMinDate and the listener both reassign them.
     */
    private int minMonth = 0;
    private int maxMonth = 11;
    private Date minDate;
    private Date maxDate;
    private int minYear = 0;
    private int maxYear;

    public DateWheelPickerUserTime(Context context) {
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
     * The year item is the date's Date year offset minus 50, minDate's offset. The 0-based month
     * is used as the wheel item directly, without subtracting minMonth, so the label shown is
     * month + 1 + minMonth.
     */
    private void bind(Date date) {
        if (date == null) return;
        int year = date.getYear();
        int month = date.getMonth();
        wheel_year.setCurrentItem(year - minDate.getYear());
        wheel_month.setCurrentItem(month);
    }

    private void initViews() {
        initWheelsStyle();
    }

    private void initWheelsStyle() {
        initWheelStyle(wheel_year);
        initWheelStyle(wheel_month);
        // Runs after initWheelStyle, which makes every wheel non-cyclic, so only the month wheel
        // ends up cyclic.
        wheel_month.setCyclic(true);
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
     * Both wheels share this listener, and label is never read. The upper bound here is 70 * 12
     * months past minDate, whose count is 50 * 12 + 1 = 601. At year item 0 the offset is 600,
     * giving minMonth 1 and maxMonth 11 (labels 02 to 12). At the last item, 70, the offset is
     * 1440, so maxMonth is min(601 + 840 - 1440, 11) = 1 (labels 01 to 02).
     */
    private void addChangingListener(final AbstractWheel wheel, final String label) {
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                int currentYear = wheel_year.getCurrentItem();
                int totalStartMonth = getTotalMonths(minDate);
                int totalOffset = (minDate.getYear() + currentYear) * 12;
                minMonth = Math.max(totalStartMonth - totalOffset, 0);
                maxMonth = Math.min(totalStartMonth + 70 * 12 - totalOffset, 11);

                NumericWheelAdapter monthAdapter = new NumericWheelAdapter
                        (mContext, minMonth + 1, maxMonth + 1, "%02d");

                monthAdapter.setTextTypeface(Typeface.DEFAULT);
                // Matches the type 2 given to the month adapter in setMinDate, so a rebuilt
                // adapter is set up like the first.
                monthAdapter.setType(2);
                wheel_month.setViewAdapter(monthAdapter);
                // Falls back to the first offered month when the old item lies past the new
                // adapter's end.
                if (wheel_month.getCurrentItem() > (maxMonth - minMonth)) {
                    wheel_month.setCurrentItem(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Either button dismisses the popup. Only the sure button with a listener reports, giving
        // 1950 plus the year item as the year and item + 1 + minMonth as the month.
        dismiss();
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
     * Calendar.set keeps the time of day from getInstance, and its month argument 1 is February,
     * so minDate's count is 601. The end count 601 + 840 = 1441 goes to getDateFromMonths, giving
     * day 0 of month 1 at year offset 120, the last day of January 2020. maxYear is therefore
     * 2020, and the year wheel lists 71 years.
     */
    public Date setMinDate(Date dateMin) {
        if (dateMin != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(1950, 1, 1);
            minDate = calendar.getTime();
            int totalMinMonth = getTotalMonths(minDate);
            int totalMaxMonth = totalMinMonth + (70 * 12);
            maxDate = getDateFromMonths(totalMaxMonth);

            minYear = minDate.getYear() + 1900;
            maxYear = maxDate.getYear() + 1900;
            NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, minYear, maxYear);
            adapter.setTextTypeface(Typeface.DEFAULT);
            adapter.setType(1);
            wheel_year.setViewAdapter(adapter);
            // Holds the year item, not a month; at item 0 the base is (1950 - 1900) * 12 = 600.
            int minMoth = wheel_year.getCurrentItem();

            int total = (minYear + minMoth - 1900) * 12;
            minMonth = Math.max(totalMinMonth - total, 0);
            // This first window ends 18 months past minDate, unlike the listener's 70-year bound;
            // at year item 0 both give 11.
            maxMonth = Math.min(totalMinMonth + 18 - total, 11);

            NumericWheelAdapter adapter2 = new NumericWheelAdapter(mContext, minMonth + 1,
                    maxMonth + 1, "%02d");
            adapter2.setTextTypeface(Typeface.DEFAULT);
            adapter2.setType(2);
            wheel_month.setViewAdapter(adapter2);
            if (wheel_month.getCurrentItem() > (maxMonth - minMonth)) {
                wheel_month.setCurrentItem(0);
            }

            // Last day of month count 602, the month after minDate, which depends only on the
            // fixed 1950 start.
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
     * The quotient becomes the Date year and the remainder the month, and day 0 rolls back to the
     * last day of the preceding month; negative counts give null.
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
