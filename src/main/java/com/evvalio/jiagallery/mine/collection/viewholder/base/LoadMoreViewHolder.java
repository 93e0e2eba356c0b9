package com.evvalio.jiagallery.mine.collection.viewholder.base;

import android.view.View;

/**
 * Footer row shown while the next page loads. It has no data to bind.
 */
public class LoadMoreViewHolder<Entity> extends BaseCollectionViewHolder<Entity> {

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(Entity entity, int position) {
    }
}
