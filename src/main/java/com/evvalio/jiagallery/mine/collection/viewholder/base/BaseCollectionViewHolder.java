package com.evvalio.jiagallery.mine.collection.viewholder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Collection item holder. Subclasses fill their views from one entity in onBindViewHolder and may
 * use the position.
 */
public abstract class BaseCollectionViewHolder<Entity> extends RecyclerView.ViewHolder {

    /**
     * Base view holder for collection items
     */
    public BaseCollectionViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Bind data to the view
     * @param entity The Entity provide the data
     * @param position The position of view
     */
    public abstract void onBindViewHolder(Entity entity, int position);
}
