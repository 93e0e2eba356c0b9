package com.evvalio.jiagallery.mine.order;

import com.evvalio.jiagallery.R;

/**
 * Tab listing received orders. It reuses the base fragment's list, adapter and empty view.
 */
public class ReceiveOrderFragment extends BaseOrderFragment {

    @Override
    protected String emptyNote() {
        return getString(R.string.collection_empty_label_format, onGetTitle());
    }

    @Override
    protected int requestOrderType() {
        // Order statuses are numbered in workflow order: 0 new, 1 received, 2 success, 3 refused,
        // 4 overdue.
        return 1;
    }

    @Override
    public String onGetTitle() {
        return "已接单";
    }
}
