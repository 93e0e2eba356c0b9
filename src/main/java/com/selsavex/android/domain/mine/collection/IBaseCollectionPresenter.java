package com.selsavex.android.domain.mine.collection;

/**
 * Loads the pages of one kind of a user's collection into its view.
 */
public interface IBaseCollectionPresenter<Entity> {

    /**
     * Requests the page the view asks for (pageIndex, pageSize of its user).
     */
    void load();

    void setIBaseCollectionView(IBaseCollectionView<Entity> iBaseCollectionView);
}
