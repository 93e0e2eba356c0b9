/*
 * Shows a full-screen bottom popup with one vertical wheel of text items and reports the chosen
 * index through OnItemSelectedListener. Callers fill the wheel with setDataArrays or setDataList,
 * can preselect an entry by its text with setCurData, and can set a tag that is passed back so one
 * listener can serve several pickers. The wheel's changing listener keeps the position field in
 * step with scrolling, and the confirm button hands that field to the listener. A click on the
 * collapse button, the parent area or the confirm button closes the popup.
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
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

import java.util.List;

@NBSInstrumented
public class DecorationStatusWheelPicker extends PopupWindow implements View.OnClickListener {

    private View popView;

    private WheelVerticalView wheelVerticalView;

    private ArrayWheelAdapter<String> mAdapter;

    private OnItemSelectedListener listener;

    private Context mContext;

    /**
     * Index last reported by the wheel's changing listener. It starts at 0 and is also the item
     * the wheel moves to when new data is set, so an earlier choice carries over to the next data
     * set.
     */
    private int position = 0;

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by exact text. With duplicate texts the last match wins, because the loop does not
     * stop at the first one. Null, empty or the literal text "null" resets the wheel to the first
     * item, and that reset runs even before any data is set; matching needs an adapter.
     */
    public void setCurData(String message) {
        if (message == null || message.equals("null") || message.equals("")) wheelVerticalView.setCurrentItem(0);
        if (mAdapter == null) return;
        if (mAdapter.getItemsCount() > 0 && message != null)
            for (int i = 0; i < mAdapter.getItemsCount(); i++) {
                if (message.equals(mAdapter.getItemText(i))) {
                    wheelVerticalView.setCurrentItem(i);
                }
            }
    }

    private String tag = "default";

    public DecorationStatusWheelPicker(Context context) {
        super(context);
        mContext = context;
        popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_wheel_decoration_status, null);
        popView.findViewById(R.id.collapse_button).setOnClickListener(this);
        popView.findViewById(R.id.parent).setOnClickListener(this);
        popView.findViewById(R.id.sure_button).setOnClickListener(this);
        wheelVerticalView = (WheelVerticalView) popView.findViewById(R.id.wheel_picker);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setAnimationStyle(R.style.AnimBottom_popu);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDataArrays(Object[] objects) {
        mAdapter = new ArrayWheelAdapter<>(mContext, objects);
        mAdapter.setItemResource(R.layout.spinner_wheel_text_layout_status);
        mAdapter.setItemTextResource(R.id.text_content);
        mAdapter.setTextTypeface(Typeface.DEFAULT);
        wheelVerticalView.setViewAdapter(mAdapter);
        wheelVerticalView.setCurrentItem(position);
        wheelVerticalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                position = newValue;
            }
        });
    }

    public void setDataList(List dataList) {
        setDataArrays(dataList.toArray());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dismissal comes first for every registered view, so the switch only decides whether the
        // listener is called; the collapse button has no case and just closes the popup.
        dismiss();
        switch (v.getId()) {
            case R.id.parent:
                dismiss();
                break;
            case R.id.sure_button:
                listener.OnItemSelected(tag, position);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnItemSelectedListener {
        void OnItemSelected(String tag, int position);
    }
}
