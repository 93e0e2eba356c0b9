/*
 * Adds a note row, view type 2, to the order list adapter; tapping the row opens the designer
 * order recommendation screen. Which positions get type 2 is left to BaseOrderAdapter, because
 * onGetItemViewType only delegates to it. Every other view type is built by the base adapter.
 */
package com.evvalio.jiagallery.mine.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.api.order.DesignerOrder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designer.ponits.DesignerOrderRecommendActivity;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;

public class NewOrderAdapter extends BaseOrderAdapter {
    /**
     * If the base adapter also used type 2, this switch would claim that type first, and those
     * rows would never reach super.
     */
    protected static final int NEW_ORDER_NOTE = 2;

    @Override
    public BaseCollectionViewHolder<DesignerOrder> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case NEW_ORDER_NOTE:
                // attachToRoot is false because the RecyclerView attaches the row to the parent
                // itself.
                return new NewOrderNoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_designer_order_note_item, parent, false));
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected int onGetItemViewType(DesignerOrder data, int position) {
        return super.onGetItemViewType(data, position);
    }

    public static class NewOrderNoteViewHolder extends BaseCollectionViewHolder<DesignerOrder> {

        public NewOrderNoteViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls wrap the handler body, so new click work belongs
                    // between them.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    v.getContext().startActivity(DesignerOrderRecommendActivity.getStartIntent(v.getContext()));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * Nothing to bind: the note row shows fixed content and ignores the order and position.
         */
        @Override
        public void onBindViewHolder(DesignerOrder bindObject, int position) {

        }
    }
}
