package com.selsavex.android.domain.product;

import com.selsavex.android.data.entity.product.ProductListResult;
import com.selsavex.android.domain.IUiView;

/**
 * The products of a case, article or picture.
 */
public interface IPlpPresenter {

    void setView(IPlpView view);

    void getProductList();

    interface IPlpView extends IUiView {
        /**
         * The path of the list under the wap host, with its query, e.g.
         * "hybrid/product/search/design/7?infoKey=3&ownerId=abc".
         */
        String getProductUrl();

        String getEntityType();

        int getEntityId();

        int getInfoKey();

        String getUserId_2();

        void setPlpResult(ProductListResult result);
    }
}
