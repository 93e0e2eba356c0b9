/*
 * A bottom-sliding popup holding a single vertical wheel of items. Callers fill the wheel with
 * setDataArrays() or setDataList(), may preselect an entry by text with setCurData(), and show the
 * popup; a listener on the wheel records the selected index. Tapping confirm dismisses the popup
 * and reports the caller's tag and that index to the OnItemSelectedListener, while the collapse
 * button only dismisses it.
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
public class ArrayWheelPicker extends PopupWindow implements View.OnClickListener{
    private WheelVerticalView wheelVerticalView;
    private ArrayWheelAdapter<String> mAdapter;
    private View popView;
    /**
     * Index of the selected item, updated by the wheel listener and reused as the start item when
     * new data is set.
     */
    private int position = 0;
    /**
     * Reported back with the index so one listener can tell several pickers apart; "default"
     * unless setTag() is called.
     */
    private String tag = "default";
    private OnItemSelectedListener listener;
    private Context mContext;

    public interface OnItemSelectedListener{
        public void OnItemSelected(String tag,int position);
    }

    public void setItemSelectedListener(OnItemSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Null, "null" or "" select item 0; otherwise every item is compared and the last one whose
     * text equals the argument becomes current. Relies on mAdapter, which only setDataArrays()
     * assigns, so that method must have run first.
     */
    public void setCurData(String text){
        if(text == null || text.equals("null") || text.equals("")) wheelVerticalView.setCurrentItem(0);
        if(mAdapter.getItemsCount() > 0 && text != null){
            for(int i = 0;i < mAdapter.getItemsCount();i++){
                if(text.equals(mAdapter.getItemText(i))){
                    wheelVerticalView.setCurrentItem(i);
                }
            }
        }
    }

    public ArrayWheelPicker(Context context) {
        super(context);
        this.mContext = context;
        popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_wheel_picker,null);
        popView.findViewById(R.id.collapse_button).setOnClickListener(this);
        popView.findViewById(R.id.sure_button).setOnClickListener(this);
        wheelVerticalView = (WheelVerticalView) popView.findViewById(R.id.wheel_picker);

        // Full-screen size with focus and outside touch enabled, so a tap outside the content
        // dismisses the popup; the transparent background below is what lets that outside touch
        // work.
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点，点击外部可关闭
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体显示时的动画，从底部向上弹出
        this.setAnimationStyle(R.style.AnimBottom_popu);
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public void setDataArrays(String[] data){
        mAdapter = new ArrayWheelAdapter<String>(mContext,data);
        mAdapter.setItemResource(R.layout.spinner_wheel_text_layout);
        mAdapter.setItemTextResource(R.id.text_content);
        mAdapter.setTextTypeface(Typeface.DEFAULT);
        wheelVerticalView.setViewAdapter(mAdapter);
        // The wheel opens on the previously selected index rather than the first item.
        wheelVerticalView.setCurrentItem(position);
        wheelVerticalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                position = newValue;
            }
        });
    }


    public void setDataList(List dataList){
        // Items are shown through their toString() text; this adapter is not kept in mAdapter, so
        // setCurData() does not see it.
        ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<Object>(mContext,dataList.toArray());
        adapter.setItemResource(R.layout.spinner_wheel_text_layout);
        adapter.setItemTextResource(R.id.text_content);
        wheelVerticalView.setViewAdapter(adapter);
        wheelVerticalView.setCurrentItem(position);
        wheelVerticalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                position = newValue;
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Every click dismisses first; only the confirm button also reports, and it needs a
        // listener set beforehand or the call fails with a NullPointerException.
        dismiss();
        switch (v.getId()){
            case R.id.sure_button:
                listener.OnItemSelected(tag,position);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
