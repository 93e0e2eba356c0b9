package com.selsavex.android.data.api.home.designCase;

import com.android.volley.Request;
import com.selsavex.android.data.api.listener.BaseListenerInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.designcase.SpaceLabelListResult;
import com.selsavex.android.data.entity.designcase.SpaceLabelResult;

/**
 * Space labels (living room, bedroom…) and the case pictures under one of them. Each answer goes
 * to the listener as its result class, an error to onApiFailed.
 */
public class SpaceLabelInteractor extends BaseListenerInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    public void setApiListener(OnSpaceLableApiListener listener) {
        super.setApiListener(listener);
    }

    /**
     * The space labels shown as tabs of the inspiration page.
     */
    public void getSpaceLableList() {
        send(Request.Method.GET, String.format("%s/hybrid/design-case/space-label/list", HOST), SpaceLabelListResult.class, "");
    }

    /**
     * One page of pictures; json is {"design_case_id","category_id","label_id","page_index",
     * "page_size"} and, for the pictures related to one picture, "house_picture_info_id".
     */
    public void getSpaceLableList(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/design-case/space-label/pictures", HOST), SpaceLabelResult.class, json);
    }

    public interface OnSpaceLableApiListener extends OnApiListener {
    }
}
