package com.selsavex.android.data.api.quote;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.selsavex.android.data.api.listener.BaseListenerInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.quote.CompareResult;
import com.selsavex.android.data.entity.quote.QuoteInfoResult;
import com.selsavex.android.data.entity.quote.ServiceInfoResult;

/**
 * Each method builds one Volley request on the shared queue; the answer goes to the listener as
 * its result class, an error to onApiFailed.
 */
public class QuoteFillInInteractor extends BaseListenerInteractor implements IQuoteFillInInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    @Override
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
     * {area, house_type, city, phone (RSA), user_id, …} as the form builds it.
     */
    @Override
    public void computeQuoteRequest(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/quote/compute", HOST), QuoteInfoResult.class, json);
    }

    @Override
    public void getServiceInfoRequest() {
        send(Request.Method.GET, String.format("%s/hybrid/quote/service-info", HOST), ServiceInfoResult.class, "");
    }

    /**
     * The last quote of this user (or of this device, by tracking id).
     */
    @Override
    public void getQuoteInfoRequest(String userId, String trackingId) {
        String url = String.format("%s/hybrid/quote/info?user_id=%s&tracking_id=%s", HOST,
                userId == null ? "" : userId, trackingId == null ? "" : trackingId);
        send(Request.Method.GET, url, QuoteInfoResult.class, "");
    }

    /**
     * Books a decoration consultant (装修顾问).
     */
    @Override
    public void resvervateZXD(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/quote/consultant/reserve", HOST), BaseResult.class, json);
    }

    @Override
    public void getBudgetCompare(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/quote/budget-compare", HOST), CompareResult.class, json);
    }

    @Override
    public void getDistrictList(String cityId) {
        send(Request.Method.GET, String.format("%s/city/district/list?cityId=%s", HOST, cityId), DistrictListResultBean.class, "");
    }
}
