package com.evvalio.jiagallery.strategy;

import android.view.View;
import android.widget.TextView;

import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

/**
 * The views of one recommended strategy in the "no more" row, and the click listener that opens
 * it.
 */
class StrategyRecommandItemView {
    View view;
    JiaSimpleDraweeView coverImage;
    TextView title;
    TextView subTitle;
    TextView viewCount;
    StrategyItemClickListener listener;
}
