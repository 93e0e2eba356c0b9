/*
 * Builds Volley requests against the wap host for check-in diaries. The two paged list searches
 * share one POST helper, the filter labels come from a GET with the app version in the query, and
 * deletion posts a small JSON body. Every request goes on the NetworkManager queue, and each
 * answer or error becomes one call on the single listener, with errors reduced to a message
 * string. The listener field is read when the answer arrives, so answers are dropped while it is
 * null.
 */
package com.selsavex.android.data.api.newdiary;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.newdiary.listener.CheckInDiaryListApiListener;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.new_diary.DiaryListResultBean;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Check-in diary lists: everybody's (with filters), one user's, the filter labels, and deleting a
 * diary. Answers go to the listener.
 */
public class CheckInDiaryListInteractor {

    private static final String WAP_HOST = "http://wap.example/v1.2.4";
    /**
     * Fallback text given to the failure callbacks when Volley supplies no error or no message.
     */
    private static final String NETWORK_ERROR = "网络异常，请稍后重试";

    private CheckInDiaryListApiListener listener;

    public void setListener(CheckInDiaryListApiListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the error's own message when there is one, and NETWORK_ERROR otherwise, so the
     * failure callbacks never receive null.
     */
    private static String message(VolleyError error) {
        return error == null || error.getMessage() == null ? NETWORK_ERROR : error.getMessage();
    }

    /**
     * Shared by both list searches: it POSTs json unchanged and routes the answer to the
     * diary-list callbacks, so the callback alone does not tell which of the two searches
     * answered.
     */
    private void getList(String url, String json) {
        JsonRequest<DiaryListResultBean> request = new JsonRequest<>(Request.Method.POST, url, DiaryListResultBean.class,
                json, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onApiFailedDirayList(message(volleyError));
                }
            }
        }, new Response.Listener<DiaryListResultBean>() {
            @Override
            public void onResponse(DiaryListResultBean result) {
                // A null parsed result is passed on as a success here, so the listener must handle
                // a null list result.
                if (listener != null) {
                    listener.onApiSuccessDirayList(result);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * json: {page_index,page_size,user_id,label_list[{category_id,label_id}],area}.
     */
    public void getCheckInListData(String json) {
        getList(String.format("%s/hybrid/live-diary/search", WAP_HOST), json);
    }

    /**
     * json: {page_index,owner_id,page_size[,user_id]}.
     */
    public void getMineCheckInListData(String json) {
        getList(String.format("%s/hybrid/live-diary/owner/search", WAP_HOST), json);
    }

    public void getFilterData(String appVersion) {
        // appVersion goes straight into the query string; for example, 7.2 gives
        // .../filter?app_version=7.2.
        String url = String.format("%s/hybrid/live-diary/filter?app_version=%s", WAP_HOST, appVersion);
        JsonRequest<FilterResult> request = new JsonRequest<>(Request.Method.GET, url, FilterResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (listener != null) {
                            listener.onApiFailedFilterData(message(volleyError));
                        }
                    }
                }, new Response.Listener<FilterResult>() {
            @Override
            public void onResponse(FilterResult result) {
                if (listener != null) {
                    listener.onApiSuccessFilterData(result);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    public void deleteDiary(String userId, String diaryId) {
        String url = String.format("%s/hybrid/live-diary/delete", WAP_HOST);
        // The body is built with fastjson, so userId and diaryId are escaped; by default, its
        // toJSONString leaves out keys whose value is null.
        JSONObject json = new JSONObject();
        json.put("user_id", userId);
        json.put("id", diaryId);
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, json.toJSONString(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (listener != null) {
                            listener.onApiFailedDeleteDiray(message(volleyError));
                        }
                    }
                }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (listener != null) {
                    listener.onApiSuccessDeleteDiray(result);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
