package com.selsavex.android.domain.designer;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;

/**
 * Sends the designer application (status "N") or the changed designer data (status "A"). The
 * server answers status "success" when it took the form.
 */
public class ApplyTobeDesignerPresenter implements IApplyTobeDesignerPresenter {

    private static final String HOST = "http://wap.example/v1.2.4";

    private final IApplyTobeDesignerView view;

    public ApplyTobeDesignerPresenter(IApplyTobeDesignerView view) {
        this.view = view;
    }

    @Override
    public void createDesigner() {
        send(String.format("%s/hybrid/designer/create", HOST));
    }

    @Override
    public void updateDesigner() {
        send(String.format("%s/hybrid/designer/update", HOST));
    }

    private void send(String url) {
        view.showProgress();
        post(url, view.getJsonParams(), BaseResult.class, new Callback<BaseResult>() {
            @Override
            public void onAnswer(BaseResult result) {
                view.hideProgress();
                if (result != null && "success".equals(result.status)) {
                    view.createDesignerSuccess();
                } else if (result != null && result.getMessage() != null) {
                    view.showToast(result.getMessage());
                } else {
                    view.showFailedToast();
                }
            }
        });
    }

    /**
     * Posts json to url and hands the parsed answer, or null on an error, to callback.
     */
    private <T> void post(String url, String json, Class<T> clazz, final Callback<T> callback) {
        JsonRequest<T> request = new JsonRequest<>(Request.Method.POST, url, clazz, json == null ? "" : json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onAnswer(null);
                    }
                }, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                callback.onAnswer(response);
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    private interface Callback<T> {
        void onAnswer(T result);
    }
}
