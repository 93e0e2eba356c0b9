/*
 * ProgressBar whose indeterminate drawable is tinted color_42be55 with SRC_IN in each constructor,
 * so the drawable keeps its shape and alpha but takes that single colour.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.evvalio.jiagallery.R;

public class JiaProgressBar extends ProgressBar {
	public JiaProgressBar(Context context) {
		super(context);
		tintColor();
	}

	public JiaProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		tintColor();
	}

	public JiaProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		tintColor();
	}

	private void tintColor() {
		getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.color_42be55), PorterDuff.Mode.SRC_IN);
	}
}
