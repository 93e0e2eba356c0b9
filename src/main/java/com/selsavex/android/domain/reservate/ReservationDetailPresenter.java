/*
 * Drives the reservation detail screen. getReservationDetail posts the view's JSON and shows the
 * result. CancelBid and ConfirmBid share answer(), which posts to a contact endpoint named by the
 * action, and findNewDesigner is handed straight back to the view. All paths check the view for
 * null first, since it is set through setView and may be absent when a response arrives.
 */
package com.selsavex.android.domain.reservate;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.reservation.ReservationDetailResult;

/**
 * Loads one reservation and sends the user's answers about the designer's contact. After a
 * cancel or a confirm the reservation is loaded again and the caller is told it changed.
 */
public class ReservationDetailPresenter implements IReservationDetailPresenter {

    private static final String HOST = "http://wap.example/v1.2.4";

    private ReservationDetailView view;

    @Override
    public void setView(ReservationDetailView view) {
        this.view = view;
    }

    @Override
    public void getReservationDetail() {
        // Also reached from answer's success callback, where the view may have gone, hence the
        // check.
        if (view == null) {
            return;
        }
        view.showProgress();
        String url = String.format("%s/new-bid/detail", HOST);
        JsonRequest<ReservationDetailResult> request = new JsonRequest<>(Request.Method.POST, url,
                ReservationDetailResult.class, view.getJson(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) {
                    view.hideProgress();
                    view.showFailedToast();
                }
            }
        }, new Response.Listener<ReservationDetailResult>() {
            @Override
            public void onResponse(ReservationDetailResult response) {
                if (view != null) {
                    view.hideProgress();
                    view.setReservationDetail(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Offers a new free-design request prefilled from this one.
     */
    @Override
    public void findNewDesigner() {
        if (view != null) {
            view.findNewDesigner();
        }
    }

    @Override
    public void CancelBid() {
        answer("cancel");
    }

    @Override
    public void ConfirmBid() {
        answer("confirm");
    }

    /**
     * action is "cancel" (the designer may not contact me) or "confirm" (we are in contact).
     */
    private void answer(final String action) {
        if (view == null) {
            return;
        }
        // The body is built here from three view getters instead of getOrderJson, giving {user_id,
        // detail_id, designer_id}.
        JSONObject json = new JSONObject();
        json.put("user_id", view.getUserId_2());
        json.put("detail_id", view.getDetailId());
        json.put("designer_id", view.getDesignerId());
        view.showProgress();
        // The action becomes the last path segment, e.g. "confirm" gives the wap host plus
        // "/new-bid/contact/confirm".
        String url = String.format("%s/new-bid/contact/%s", HOST, action);
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, json.toJSONString(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view != null) {
                            view.hideProgress();
                            view.showFailedToast();
                        }
                    }
                }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (response != null && response.isSuccess()) {
                    // Any action other than "confirm" gets the processing prompt, so a cancel
                    // shows it.
                    if ("confirm".equals(action)) {
                        view.setSuccessPrompt();
                    } else {
                        view.setProcessingPrompt();
                    }
                    // setResult runs before the reload, so the caller learns of the change even if
                    // the reload fails; the reload shows its own progress and toast.
                    view.setResult();
                    getReservationDetail();
                } else {
                    // A failed or null answer only shows the toast; the detail is not reloaded and
                    // the caller is not told of a change.
                    view.showFailedToast();
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
