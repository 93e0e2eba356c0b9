package com.evvalio.jiagallery.widget.view_pager;

import android.view.View;

/**
 * A click listener of the step views of this package.
 */
public interface OnClickListener extends View.OnClickListener {
}
