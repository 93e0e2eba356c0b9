package com.selsavex.android.data.api.diary;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.diary.WholeHouseDiaryResult;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Loads one page of the whole-house diary list; the answer goes to the listener as a
 * WholeHouseDiaryResult.
 */
public class WholeHouseDiaryListInteractor {

    private OnApiListener listener;

    public void setListener(OnApiListener listener) {
        this.listener = listener;
    }

    /**
     * json is the search body the screen builds: page, size and the target label.
     */
    public void getData(String json) {
        String url = String.format("%s/hybrid/whole-house-diary/search", "http://wap.example/v1.2.4");
        JsonRequest<WholeHouseDiaryResult> request = new JsonRequest<>(Request.Method.POST, url, WholeHouseDiaryResult.class,
                json, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onApiFailed();
                }
            }
        }, new Response.Listener<WholeHouseDiaryResult>() {
            @Override
            public void onResponse(WholeHouseDiaryResult response) {
                if (listener != null) {
                    listener.onApiSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
