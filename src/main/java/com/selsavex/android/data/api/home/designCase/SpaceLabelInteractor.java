package com.selsavex.android.data.api.home.designCase;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.designcase.SpaceLabelListResult;
import com.selsavex.android.data.entity.designcase.SpaceLabelResult;

/**
 * Space labels (living room, bedroom…) and the case pictures under one of them. Each answer goes
 * to the listener as its result class, an error to onApiFailed.
 */
public class SpaceLabelInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    private OnSpaceLableApiListener listener;

    public void setApiListener(OnSpaceLableApiListener listener) {
        this.listener = listener;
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

    private <T> void send(int method, String url, Class<T> clazz, String json) {
        JsonRequest<T> request = new JsonRequest<>(method, url, clazz, json == null ? "" : json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onApiFailed();
                        }
                    }
                }, new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (listener != null) {
                            listener.onApiSuccess(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    public interface OnSpaceLableApiListener extends OnApiListener {
    }
}
