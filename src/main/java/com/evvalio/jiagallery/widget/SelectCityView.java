/*
 * Compound view that inflates one row with a province/city section and an area section, forwards a
 * tap on either section to a single registered listener, and lets callers set the icon and the two
 * labels. The area section's enabled state depends on two inputs. setAreaClickable stores a flag
 * and applies it at once. setEnable(true) re-enables the area only while that flag is true, so an
 * area switched off stays off when the whole view is re-enabled.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class SelectCityView extends LinearLayout implements View.OnClickListener {

    private TextView mCityText;
    private TextView mAreaText;
    private ImageView mImgIcon;
    private LinearLayout mLyCity;
    private LinearLayout mLyArea;
    private Context mContext;
    /**
     * Remembered area flag, read again by setEnable; without it, re-enabling the view would also
     * turn on an area that was meant to stay disabled.
     */
    private boolean mClickable=true;

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Dispatches on the id of the tapped section. Any other id does nothing, and with no
        // listener set, both taps are ignored.
        switch (view.getId()) {
            case R.id.ly_city:
                if (mClickListener != null) {
                    mClickListener.onProvinceCityClick();
                }
                break;
            case R.id.ly_area:
                if (mClickListener != null) {
                    mClickListener.onAreaClick();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Null until setOnSelectClickListener is called; onClick checks for that before each callback.
     */
    OnSelectClickListener mClickListener;

    public SelectCityView(Context context) {
        this(context, null);
    }

    public SelectCityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectCityView(Context context, @Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with no parent, so the layout's own root params are not applied; the
        // MATCH_PARENT params passed to addView below take their place.
        View parent = LayoutInflater.from(mContext).inflate(R.layout.layout_city_item, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        mImgIcon = (ImageView) parent.findViewById(R.id.rowIcon_city);
        mCityText = (TextView) parent.findViewById(R.id.rowText);
        mAreaText = (TextView) parent.findViewById(R.id.rowEdit);

        mLyCity = (LinearLayout) parent.findViewById(R.id.ly_city);
        mLyArea = (LinearLayout) parent.findViewById(R.id.ly_area);

        // The click targets are the two section containers, not the text views, so a tap anywhere
        // inside a section reaches onClick.
        mLyCity.setOnClickListener(this);
        mLyArea.setOnClickListener(this);

        addView(parent, params);
    }

    public void setIconDrawable(Drawable drawable) {
        mImgIcon.setImageDrawable(drawable);
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        mClickListener = listener;
    }

    public void setProvinceCityData(String data) {
        mCityText.setText(data);
    }

    public void setAreaData(String data) {
        mAreaText.setText(data);
    }

    /**
     * Takes effect immediately and is also remembered for later setEnable(true) calls.
     */
    public void setAreaClickable(boolean clickable){
        mClickable=clickable;
        if(mClickable==false){
            mLyArea.setEnabled(false);
        }else{
            mLyArea.setEnabled(true);
        }
    }

    public interface OnSelectClickListener {
        void onProvinceCityClick();

        void onAreaClick();
    }

    /**
     * Disabling always turns off both sections. Enabling turns on the city section, and the area
     * only if mClickable is true. Example: setAreaClickable(false) then setEnable(true) leaves the
     * area disabled.
     */
    public void setEnable(boolean enable){
        if(enable == true){
            if(mClickable==true)
                mLyArea.setEnabled(true);
            mLyCity.setEnabled(true);
        }else{
            mLyCity.setEnabled(false);
            mLyArea.setEnabled(false);
        }
    }
}
