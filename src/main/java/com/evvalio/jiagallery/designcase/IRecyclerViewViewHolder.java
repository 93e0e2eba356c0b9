package com.evvalio.jiagallery.designcase;

/**
 * A RecyclerView holder that binds itself to one item of type T.
 */
public interface IRecyclerViewViewHolder<T> {
    void onBindViewHolder(T item);
}
