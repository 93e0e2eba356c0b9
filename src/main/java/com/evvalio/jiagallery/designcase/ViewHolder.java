/*
 * Abstract RecyclerView holder that also takes on the typed IRecyclerViewViewHolder contract for
 * subclasses.
 */
package com.evvalio.jiagallery.designcase;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ViewHolder<T> extends RecyclerView.ViewHolder implements IRecyclerViewViewHolder<T> {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
