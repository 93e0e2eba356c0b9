/*
 * A minimal ViewHolder that keeps a final reference to the header or footer view it wraps.
 */
package com.evvalio.jiagallery.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderViewHolder extends RecyclerView.ViewHolder{
    protected final View headerOrFooterView;
    public HeaderViewHolder(View view) {
        super(view);
        this.headerOrFooterView = view;
    }

}
