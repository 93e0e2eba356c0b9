/*
 * Adds a gift request to the reservation success page. The recommendation list is delegated to an
 * internal SuccessPresenter, and this class handles only the gift call itself. One view object
 * serves both, since IImproveSuccessView extends ISuccessView.
 */
package com.selsavex.android.domain.reservate;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.alipay.GiftResult;

/**
 * Recommended strategies, and the gift ("未来的家") a user gets for sharing after a requirement.
 */
public class ImproveSuccessPresenter implements IImproveSuccessPresenter {

    private IImproveSuccessView view;
    /**
     * Owned by this presenter; setView must run before getRecommendsRequest, because the delegate
     * reads its own view field.
     */
    private final SuccessPresenter recommends = new SuccessPresenter();

    @Override
    public void setView(IImproveSuccessView view) {
        this.view = view;
        recommends.setView(view);
    }

    @Override
    public void getRecommendsRequest() {
        recommends.getRecommendsRequest();
    }

    @Override
    public void getFutureHouseGift() {
        if (view == null) {
            return;
        }
        String url = String.format("%s/future-house/gift/get", "http://wap.example/v1.2.4");
        JsonRequest<GiftResult> request = new JsonRequest<>(Request.Method.POST, url, GiftResult.class, view.getGiftParams(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view != null) {
                            view.showFailedToast();
                        }
                    }
                }, new Response.Listener<GiftResult>() {
            @Override
            public void onResponse(GiftResult response) {
                // A null gift is ignored rather than shown; a failure only shows a toast, and no
                // progress is shown or hidden for this call.
                if (view != null && response != null) {
                    view.setGift(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
