package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.view.View;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

import java.util.Date;

/**
 * Year and month picker (e.g. when decoration starts) from minDate's month through 42 months on.
 * The chosen year and month (1-12) are reported on confirm. It is DateWheelPickerWillHasTime with
 * every year shown and reported as the year itself, a year wheel that does not cycle, and wheels
 * that stay where they are after confirming.
 */
@NBSInstrumented
public class DateWheelPicker extends DateWheelPickerWillHasTime {

    private OnItemSelectedListener listener;
    private Date minDate;

    public DateWheelPicker(Context context) {
        super(context);
        wheel_year.setCyclic(false);
    }

    /**
     * The listener stays here: the picker reports on confirm itself, not through the base.
     */
    @Override
    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Date setMinDate(Date dateMin) {
        Date date = super.setMinDate(dateMin);
        if (dateMin != null) {
            minDate = (Date) dateMin.clone();
            // The last two years are years here, not the base's "already/now decorating" items.
            NumericWheelAdapter adapter = (NumericWheelAdapter) wheel_year.getViewAdapter();
            adapter.setHasOtherShowModel(false);
            wheel_year.setViewAdapter(adapter);
        }
        return date;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismiss();
        if (v.getId() == R.id.sure_button && listener != null) {
            int yearOffset = minDate.getYear() + wheel_year.getCurrentItem();
            // The first month shown in the chosen year, as the base's wheels count it.
            int minMonth = Math.max(minDate.getYear() * 12 + minDate.getMonth() - yearOffset * 12, 0);
            listener.OnItemSelected(yearOffset + 1900, wheel_month.getCurrentItem() + 1 + minMonth);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
