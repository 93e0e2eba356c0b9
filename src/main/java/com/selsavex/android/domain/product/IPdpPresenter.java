package com.selsavex.android.domain.product;

import com.selsavex.android.data.entity.CollectResult;
import com.selsavex.android.domain.IUiView;

/**
 * A product's detail page: its browse count, the user's collect state and its shop link.
 */
public interface IPdpPresenter {

    void setView(IPdpView view);

    /**
     * Counts one view of the product.
     */
    void trackBrowseProduct();

    void checkCollectState(String userId, int productId);

    /**
     * Opens the product's shop page.
     */
    void browseProduct();

    interface IPdpView extends IUiView {
        int getProductId();

        void onCheckCollectSuccess(CollectResult result);

        void showProductOutLink();
    }
}
