package com.selsavex.android.domain.mine.works;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.works.DesignCaseListResult;

/**
 * Loads one page of the designer's design case pictures per call.
 */
public class MyDesignCasePresenter implements IMyDesignCasePresenter {

    private IMyDesignCaseView view;

    @Override
    public void setView(IMyDesignCaseView view) {
        this.view = view;
    }

    @Override
    public void getDesignCaseList() {
        if (view == null) {
            return;
        }
        String url = String.format("%s/hybrid/designer/%s/design-case/pictures", "http://wap.example/v1.2.4", view.getDesignerId());
        post(url, view.getParamsJson(), DesignCaseListResult.class, new Callback<DesignCaseListResult>() {
            @Override
            public void onAnswer(DesignCaseListResult result) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (result != null) {
                    view.showResult(result);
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
