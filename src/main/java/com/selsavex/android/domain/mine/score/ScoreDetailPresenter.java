package com.selsavex.android.domain.mine.score;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.score.ScoreDetailsResult;

/**
 * Loads one page of score records per call.
 */
public class ScoreDetailPresenter implements IScoreDetailPresenter {

    private IScoreDetailView view;

    @Override
    public void setView(IScoreDetailView view) {
        this.view = view;
    }

    @Override
    public void getScoreDetails() {
        if (view == null) {
            return;
        }
        view.showProgress();
        post(String.format("%s/hybrid/designer/score/detail", "http://wap.example/v1.2.4"), view.getParamJson(),
                ScoreDetailsResult.class, new Callback<ScoreDetailsResult>() {
                    @Override
                    public void onAnswer(ScoreDetailsResult result) {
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
