/*
 * Supplies the designer-order list request for the shared collection presenter: the endpoint, a
 * JSON body built from the view's paging values, and a parser for the reply. Subclasses choose
 * which orders are listed only through getOrderType, whose value is sent as the status field.
 */
package com.selsavex.android.domain.mine.order;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.selsavex.android.data.Parser;
import com.selsavex.android.data.api.order.DesignerOrder;
import com.selsavex.android.data.entity.mine.ListEntity;
import com.selsavex.android.domain.mine.collection.BaseCollectionPresenter;
import com.selsavex.android.domain.mine.collection.IBaseCollectionView;

public abstract class BaseOrderPresenter extends BaseCollectionPresenter<DesignerOrder> {

    public abstract int getOrderType();

    @Override
    protected String getUrl() {
        return String.format("%s/hybrid/designer/bid/search", "http://api.example/v1.2.4");
    }

    @Override
    protected String getParams(@NonNull IBaseCollectionView<DesignerOrder> view) {
        // The body is formatted by hand. Id and paging values become quoted strings while status
        // stays an unquoted integer; for example, user 7, page 1, size 10 and type 2 give
        // {"designer_id":"7","page_index":"1","page_size":"10","status":2}.
        return String.format("{\"designer_id\":\"%s\",\"page_index\":\"%s\",\"page_size\":\"%s\",\"status\":%d}",
                view.getUserId(),
                view.pageIndex(),
                view.pageSize(),
                getOrderType());
    }

    @Override
    protected Parser<ListEntity<DesignerOrder>> getParser() {
        return new Parser<ListEntity<DesignerOrder>>() {
            @Override
            public ListEntity<DesignerOrder> parse(byte[] data) throws JSONException {
                // The list sits under order_list_response; if that key is missing from the reply,
                // the parser returns null.
                DesignCaseResponse response = JSON.parseObject(data, DesignCaseResponse.class);
                return response.order_list_response;
            }
        };
    }

    public static class DesignCaseResponse {
        public ListEntity<DesignerOrder> order_list_response;
    }
}
