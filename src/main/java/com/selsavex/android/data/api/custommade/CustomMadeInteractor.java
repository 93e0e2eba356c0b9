package com.selsavex.android.data.api.custommade;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.selsavex.android.data.api.listener.BaseListenerInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.custommade.RecommendObjectResult;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;

/**
 * Requests of the tailored-design (custom-made) screens. Each answer goes to the listener as its
 * result class, an error to onApiFailed.
 */
public class CustomMadeInteractor extends BaseListenerInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    public void setListener(OnApiListener listener) {
        setApiListener(listener);
    }

    /**
     * 10 s timeout with one retry.
     */
    @Override
    protected RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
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
