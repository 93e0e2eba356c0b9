/*
 * Requests one page of show-home collection campaigns with a POST to the wap host through the
 * NetworkManager queue. The parsed CollectionActivityResult goes to onApiSuccess even when it is
 * null, and any Volley error goes to onApiFailed. The listener is checked when the answer comes
 * back.
 */
package com.selsavex.android.data.api.showhome;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.showhome.CollectionActivityResult;

/**
 * Pages of show-home collection campaigns (征集). The answer or the failure goes to the listener.
 */
public class CollectionActiviestInteractor {

    /**
     * Only the listener set last receives answers, including answers to requests sent before it
     * was set.
     */
    private OnApiListener mListener;

    public void setListener(OnApiListener listener) {
        mListener = listener;
    }

    /**
     * json is sent unchanged as the body: {"page_index","page_size"}.
     */
    public void getData(String json) {
        String url = String.format("%s/hybrid/show-home/campaign/list", "http://wap.example/v1.2.4");
        JsonRequest<CollectionActivityResult> request = new JsonRequest<>(Request.Method.POST, url,
                CollectionActivityResult.class, json, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mListener != null) {
                    mListener.onApiFailed();
                }
            }
        }, new Response.Listener<CollectionActivityResult>() {
            @Override
            public void onResponse(CollectionActivityResult response) {
                if (mListener != null) {
                    mListener.onApiSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
