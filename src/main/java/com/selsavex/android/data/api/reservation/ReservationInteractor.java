package com.selsavex.android.data.api.reservation;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.selsavex.android.data.api.listener.BaseListenerInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.reservation.AlipayBidResult;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.data.entity.reservation.HasDesignerResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;

/**
 * Requests of the reservation (free design) forms. Each answer goes to the listener as its result
 * class, an error to onApiFailed.
 */
public class ReservationInteractor extends BaseListenerInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";

    /**
     * 10 s timeout with one retry.
     */
    @Override
    protected RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /**
     * Whether designers take reservations in the city.
     */
    public void checkHasDesigner(String cityId) {
        send(Request.Method.GET, String.format("%s/new-bid/city/has-designer?cityId=%s", HOST, cityId), HasDesignerResult.class, "");
    }

    /**
     * The requirement defaults (area, start time) for the form's {"user_id",…}.
     */
    public void getRequirement(String json) {
        send(Request.Method.POST, String.format("%s/new-bid/user/requirement", HOST), ReservationInfoResult.class, json);
    }

    /**
     * The same defaults for a reservation paid with Alipay.
     */
    public void getAlipayRequirement(String json) {
        send(Request.Method.POST, String.format("%s/new-bid/alipay/requirement", HOST), ReservationInfoResult.class, json);
    }

    /**
     * Sends the reservation; the body is built by the form.
     */
    public void submit(String json) {
        send(Request.Method.POST, String.format("%s/new-bid/submit", HOST), BidSuccessResult.class, json);
    }

    /**
     * Sends a reservation whose fee is paid with Alipay; the answer carries the order to pay.
     */
    public void submitAlipay(String json) {
        send(Request.Method.POST, String.format("%s/new-bid/alipay/submit", HOST), AlipayBidResult.class, json);
    }

    /**
     * Reports how the payment ended: "success", "failed", "cancel" or "expired". payJson is the
     * screen's {"bid_id":…,"alipay_sequence_number":"…","user_id":…}; null (no order) sends nothing.
     */
    public void postPayResult(String result, String payJson) {
        if (payJson == null) {
            return;
        }
        JSONObject json = JSONObject.parseObject(payJson);
        json.put("pay_result", result);
        send(Request.Method.POST, String.format("%s/new-bid/alipay/pay-result", HOST), BaseResult.class, json.toJSONString());
    }

    public void getDistrictList(String cityId) {
        send(Request.Method.GET, String.format("%s/city/district/list?cityId=%s", HOST, cityId), DistrictListResultBean.class, "");
    }
}
