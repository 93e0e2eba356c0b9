/*
 * Sets up the shared order list fragment for new orders: the empty-state text, a NewOrderAdapter,
 * order request type 0 and the tab title. After the base class builds the view, it removes the
 * list padding and moves the empty view down by the padding_30 dimension.
 */
package com.evvalio.jiagallery.mine.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.selsavex.android.data.api.order.DesignerOrder;
import com.evvalio.jiagallery.R;

import java.util.List;

public class NewOrderFragment extends BaseOrderFragment {
    @Override
    protected String emptyNote() {
        return getString(R.string.empty_new_order_note);
    }

    @Override
    public void setList(List<DesignerOrder> list) {
        super.setList(list);
    }

    @Override
    protected BaseOrderAdapter getOrderAdapter() {
        return new NewOrderAdapter();
    }

    @Override
    protected int requestOrderType() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setPadding(0, 0, 0, 0);
        // The empty view may be missing. The cast assumes its layout params are FrameLayout
        // params; any other type throws a ClassCastException.
        if(emptyView != null){
            FrameLayout.LayoutParams emptyViewLayoutParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
            // getDimension returns a float pixel value, and the cast drops the fraction, so 30.75
            // becomes 30.
            emptyViewLayoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.padding_30), 0, 0);
            emptyView.setLayoutParams(emptyViewLayoutParams);
        }
    }

    @Override
    public String onGetTitle() {
        return "新订单";
    }
}
