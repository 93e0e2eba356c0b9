package com.evvalio.jiagallery.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

/**
 * A count with its label under it, such as "12" over "方案".
 */
public class KeyValView extends LinearLayout {

    private TextView keyView;
    private TextView valueView;

    public KeyValView(Context context) {
        this(context, null);
    }

    public KeyValView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_key_val_view, this, true);
        valueView = (TextView) findViewById(R.id.text1);
        keyView = (TextView) findViewById(R.id.text2);
    }

    /**
     * Sets the label and the value and returns this view, so it can be added at once.
     */
    public KeyValView set(String key, String value) {
        keyView.setText(key);
        valueView.setText(value);
        return this;
    }
}
