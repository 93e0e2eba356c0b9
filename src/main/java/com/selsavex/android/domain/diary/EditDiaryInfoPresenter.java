/*
 * submit posts the view's ready-made JSON body to the diary save endpoint and parses the reply as
 * NewestDiaryListResponse. A "success" status hands the returned user diary to submitSuccess. A
 * null result, any other status, or a transport failure all lead to submitFailure. The view is
 * read at call time and re-checked in each callback, because it can be cleared while the request
 * is pending.
 */
package com.selsavex.android.domain.diary;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ParseableJsonRequest;
import com.selsavex.android.data.Parser;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.entity.diary.NewestDiaryListResponse;

/**
 * Creates the user's decoration diary, or updates its basic info when the view has a diary id.
 */
public class EditDiaryInfoPresenter implements IEditDiaryInfoPresenter {

    /**
     * Null until setView; while it is null, submit returns without sending.
     */
    private IEditDiaryInfoView view;

    @Override
    public void setView(IEditDiaryInfoView view) {
        this.view = view;
    }

    @Override
    public void submit() {
        if (view == null) {
            return;
        }
        // The body carries the id only when editing, so one endpoint serves create and update.
        final String url = String.format("%s/user/diary/save", "http://diary-wap.example/v1.2.4");
        // The body comes whole from getSubmitParamsJson; the view's separate field getters are not
        // read here.
        ParseableJsonRequest<NewestDiaryListResponse> request = new ParseableJsonRequest<>(Request.Method.POST, url,
                view.getSubmitParamsJson(), new Parser<NewestDiaryListResponse>() {
            @Override
            public NewestDiaryListResponse parse(byte[] data) throws JSONException {
                return JSON.parseObject(data, NewestDiaryListResponse.class);
            }
        }, new ResponseListener<>(url, new OnApiListener<NewestDiaryListResponse>() {
            @Override
            public void onApiSuccess(String tag, NewestDiaryListResponse result) {
                if (view == null) {
                    return;
                }
                // The result is null-checked before its status is read, so a null result falls to
                // submitFailure.
                if (result != null && "success".equals(result.getStatus())) {
                    view.submitSuccess(result.getUserDiary());
                } else {
                    view.submitFailure();
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                if (view != null) {
                    view.submitFailure();
                }
            }
        }));
        NetworkManager.getRequestQueue().add(request);
    }
}
