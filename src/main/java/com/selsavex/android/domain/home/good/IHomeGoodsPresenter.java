package com.selsavex.android.domain.home.good;

/**
 * Loads pages of the goods list for an IHomeGoodsView.
 */
public interface IHomeGoodsPresenter {

    /**
     * A null view drops answers still on their way.
     */
    void setView(IHomeGoodsView view);

    /**
     * The page the view's pageIndex and pageSize name.
     */
    void getGoods();
}
