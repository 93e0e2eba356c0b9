package com.selsavex.android.domain.mine.score;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.score.DesignerScoreResult;

/**
 * Loads the designer score and opens its detail and rule pages.
 */
public class MyScorePresenter implements IMyScorePresenter {

    private IMyScoreView view;

    @Override
    public void setView(IMyScoreView view) {
        this.view = view;
    }

    @Override
    public void getDesignerScore() {
        if (view == null) {
            return;
        }
        view.showProgress();
        post(String.format("%s/hybrid/designer/score", "http://wap.example/v1.2.4"), view.getParamJson(),
                DesignerScoreResult.class, new Callback<DesignerScoreResult>() {
                    @Override
                    public void onAnswer(DesignerScoreResult result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        if (result != null) {
                            view.setResult(result);
                        } else {
                            view.showFailedToast();
                        }
                    }
                });
    }

    @Override
    public void viewScoreDetail() {
        if (view != null) {
            view.goToScoreDetailPage();
        }
    }

    @Override
    public void viewScoreRules() {
        if (view != null) {
            view.goToScoreRulesPage();
        }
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
