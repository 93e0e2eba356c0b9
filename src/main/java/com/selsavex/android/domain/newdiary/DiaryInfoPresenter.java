/*
 * Loads the section list of an existing diary by posting its id, and hands the parsed result to
 * setDiaryInfo, with progress shown while the request runs. The view is given in the constructor
 * and cleared by clean. Both Volley callbacks check it again, so a reply that arrives after clean
 * is dropped.
 */
package com.selsavex.android.domain.newdiary;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.new_diary.DiarySectionListResult;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Loads the photo sections of a check-in diary being edited.
 */
public class DiaryInfoPresenter implements IDiaryInfoPresenter {

    private IDiaryInfoView view;

    public DiaryInfoPresenter(IDiaryInfoView view) {
        this.view = view;
    }

    @Override
    public void getDiaryInfo() {
        // A new diary has no id and no sections yet.
        if (view == null || TextUtils.isEmpty(view.getDiaryId())) {
            return;
        }
        view.showProgress();
        String url = String.format("%s/hybrid/live-diary/section/list", "http://wap.example/v1.2.4");
        // The body is built here instead of by the view, for example {"id":"7"} when getDiaryId
        // returns 7.
        JSONObject json = new JSONObject();
        json.put("id", view.getDiaryId());
        JsonRequest<DiarySectionListResult> request = new JsonRequest<>(Request.Method.POST, url, DiarySectionListResult.class,
                json.toJSONString(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (view != null) {
                    view.hideProgress();
                    view.showFailedToast();
                }
            }
        }, new Response.Listener<DiarySectionListResult>() {
            @Override
            public void onResponse(DiarySectionListResult result) {
                if (view != null) {
                    view.hideProgress();
                    view.setDiaryInfo(result);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void clean() {
        // Call when the screen goes away, so pending callbacks do nothing and the view is no
        // longer referenced.
        view = null;
    }
}
