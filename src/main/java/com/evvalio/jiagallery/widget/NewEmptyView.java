package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

/**
 * Empty state of a list: a picture and a line of text.
 */
public class NewEmptyView extends LinearLayout {

    private TextView titleView;
    private ImageView imageView;

    public NewEmptyView(Context context) {
        this(context, null);
    }

    public NewEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_new_empty_view, this, true);
        titleView = (TextView) findViewById(R.id.emptyText);
        imageView = (ImageView) findViewById(R.id.image_view);
    }

    /**
     * @param title     the text shown
     * @param showImage whether the picture above the text is shown
     */
    public void setTitle(String title, boolean showImage) {
        titleView.setText(title);
        imageView.setVisibility(showImage ? View.VISIBLE : View.GONE);
    }
}
