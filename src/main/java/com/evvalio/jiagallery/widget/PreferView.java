package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evvalio.jiagallery.widget.flowlayout.FlowLayout;

/**
 * Holds the style choices of the preference page (check boxes whose contentDescription is the
 * style's value) in rows that wrap.
 */
public class PreferView extends FlowLayout {

    public PreferView(Context context) {
        super(context);
    }

    public PreferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
