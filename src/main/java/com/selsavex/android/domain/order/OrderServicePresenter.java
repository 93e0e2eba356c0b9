/*
 * Sends the two service-reminder requests to the CRM endpoints and routes each answer back to the
 * view. Both calls post the same body from body(), which pairs the user id held by MainApplication
 * with the view's push client id. Both also call showProgress before the request and hideProgress
 * in either callback, so the spinner is cleared whether the call succeeds or fails.
 */
package com.selsavex.android.domain.order;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.order.ServiceRemindResult;

/**
 * Loads the reservation the reminder is about and sends the "contact me again" request, both for
 * the signed-in user and this device.
 */
public class OrderServicePresenter implements IOrderServicePresenter {

    private static final String HOST = "http://api.example/v1.2.4";

    /**
     * Final and set once in the constructor, so, unlike the other presenters here, the callbacks
     * use it without a null check.
     */
    private final IServiceReminderView view;

    public OrderServicePresenter(IServiceReminderView view) {
        this.view = view;
    }

    /**
     * Built fresh on each call, so it carries the current user id and push client id as
     * {"user_id", "platform_id"}.
     */
    private String body() {
        JSONObject json = new JSONObject();
        json.put("user_id", MainApplication.getInstance().getUserId_2());
        json.put("platform_id", view.getCid());
        return json.toJSONString();
    }

    @Override
    public void getRemindInfo() {
        view.showProgress();
        String url = String.format("%s/crm/service-remind/info", HOST);
        JsonRequest<ServiceRemindResult> request = new JsonRequest<>(Request.Method.POST, url, ServiceRemindResult.class, body(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.hideProgress();
                        view.showFailedToast();
                    }
                }, new Response.Listener<ServiceRemindResult>() {
            @Override
            public void onResponse(ServiceRemindResult response) {
                view.hideProgress();
                view.onServiceInfoResponse(response);
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Same body and progress handling as getRemindInfo; only the endpoint and the result type (a
     * plain BaseResult) differ, and the result is passed to the view without checking its success
     * flag.
     */
    @Override
    public void sendCallAgain() {
        view.showProgress();
        String url = String.format("%s/crm/service-remind/call-again", HOST);
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, body(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.hideProgress();
                        view.showFailedToast();
                    }
                }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                view.hideProgress();
                view.onCallResultResponse(response);
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
