package com.selsavex.android.data.api.custommade;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.custommade.RecommendObjectResult;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;

/**
 * Requests of the tailored-design (custom-made) screens. Each answer goes to the listener as its
 * result class, an error to onApiFailed.
 */
public class CustomMadeInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    private OnApiListener mListener;

    public void setListener(OnApiListener listener) {
        mListener = listener;
    }

    private <T> void send(int method, String url, Class<T> clazz, String json) {
        JsonRequest<T> request = new JsonRequest<>(method, url, clazz, json == null ? "" : json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mListener != null) {
                            mListener.onApiFailed();
                        }
                    }
                }, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (mListener != null) {
                    mListener.onApiSuccess(response);
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Designer cases shown on the landing page.
     */
    public void getRecommendObject() {
        send(Request.Method.GET, String.format("%s/hybrid/custom-made/recommend", HOST), RecommendObjectResult.class, "");
    }

    public void getDistrictList(String cityId) {
        send(Request.Method.GET, String.format("%s/city/district/list?cityId=%s", HOST, cityId), DistrictListResultBean.class, "");
    }

    /**
     * The requirement defaults (area, start time) for {"user_id"}.
     */
    public void getRequirement(String json) {
        send(Request.Method.POST, String.format("%s/new-bid/user/requirement", HOST), ReservationInfoResult.class, json);
    }

    /**
     * Sends the tailored-design requirement; the body is built by the form.
     */
    public void submit(String json) {
        send(Request.Method.POST, String.format("%s/new-bid/submit", HOST), BidSuccessResult.class, json);
    }
}
