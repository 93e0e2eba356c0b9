/*
 * Sends the diary page's network calls through the shared Volley request queue: loading a diary,
 * adding or cancelling a vote on an entity, and following a user. Request bodies and URLs are
 * built with String.format. Results of the diary load and the follow call go back through the
 * OnUpdateDiaryListListener given to the constructor, while vote requests ignore both success and
 * error. Every request is asynchronous, so callbacks run after the method has returned.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.Ext;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ParseableJsonRequest;
import com.selsavex.android.data.Parser;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.api.diary.IDiaryListInteractor;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.collect.CollectModel;
import com.selsavex.android.data.entity.diary.Diary;
import com.evvalio.jiagallery.decorationdiary.AbsDiaryInteractor;
import com.evvalio.jiagallery.network.JsonRequest;
import com.evvalio.jiagallery.utils.Log;

public class DiaryListInteractor extends AbsDiaryInteractor implements IDiaryListInteractor{
    private OnUpdateDiaryListListener listener;

    public DiaryListInteractor(OnUpdateDiaryListListener listener) {
        // The listener is stored both here and in the AbsDiaryInteractor field, so base-class code
        // and this class report to the same object.
        this.listener = listener;
        super.listener = listener;
    }

    @Override
    public void likeDiary( int diaryId, String userId,int entity){
        String URL =  String.format("%s/vote/add", "http://gallery-wap.example/v1.2.4");
        // userId is placed between quotes without escaping, so it must not contain quotes or
        // backslashes if the body is to stay valid JSON.
        String params = String.format("{\"entity_type\":%d,\"entity_id\":%d," +
                        "\"user_id\":\"%s\",\"device_token\":\"%s\"}", entity,
                diaryId, userId, Ext.getInstance().getDeviceId());
        JsonRequest<CollectModel> request = new JsonRequest<>(Request.Method.POST, URL, CollectModel.class, params,
                  new Response.ErrorListener() {
                      @Override
                      public void onErrorResponse(VolleyError volleyError) {

                      }
                  }, new Response.Listener<CollectModel>() {
            @Override
            public void onResponse(CollectModel model) {

            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
    @Override
    public void unLikeDiary(int diaryId, String userId,int entity){
        String URL =  String.format("%s/vote/cancel", "http://gallery-wap.example/v1.2.4");
        String params = String.format("{\"entity_type\":%d,\"entity_id\":%d," +
                        "\"user_id\":\"%s\"}", entity, diaryId, userId);
        JsonRequest<CollectModel> request = new JsonRequest<>(Request.Method.POST, URL, CollectModel.class, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }, new Response.Listener<CollectModel>() {
            @Override
            public void onResponse(CollectModel model) {

            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void getDiaryList(String customerId, String userId, String deviceToken, String appVersion,int sourceFrom) {
        String path = String.format("%s/hybrid/diary/new/find", "http://gallery-wap.example/v1.2.4");
        // diary_id is written without quotes, so customerId must already be a numeric literal. The
        // other string values are quoted.
        String json = String.format("{\"diary_id\":%s, \"user_id\":\"%s\", \"device_id\":\"%s\", \"app_version\":\"%s\",\"source_from\":%d}",
                customerId, userId, deviceToken, appVersion,sourceFrom);
        // fastjson parses the raw response bytes into a Diary. Success passes that diary to the
        // listener, and failure only signals the listener after logging the status code.
        ParseableJsonRequest<Diary> request = new ParseableJsonRequest<Diary>(Request.Method.POST, path, json, new Parser<Diary>() {
            @Override
            public Diary parse(byte[] data) throws JSONException {
                return JSON.parseObject(data, Diary.class);
            }
        }, new ResponseListener<Diary>(path, new OnApiListener<Diary>() {
            @Override
            public void onApiSuccess(String path, Diary diary) {
                Log.d(path + diary);
                listener.onGetDiaryListSuccess(diary);
            }

            @Override
            public void onApiFailure(String path, int statusCode, Exception exception) {
                Log.d(path + statusCode);
                listener.onGetDiaryListFailure();
            }
        }));

        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void attention(String userId, final String targetId, final boolean isFollow) {
        String url = String.format("%s/follow/map?userid=%s&targetid=%s", "http://gallery-api.example/user/v1.2.4", userId, targetId);
        com.evvalio.jiagallery.network.JsonRequest<FollowResult> request = new com.evvalio.jiagallery.network.JsonRequest<>(isFollow ? Request.Method.PUT : Request.Method.GET, url, FollowResult.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onAttentionFailed();
                }
            }
        }, new Response.Listener<FollowResult>() {
            @Override
            public void onResponse(FollowResult result) {
                android.util.Log.e("apidata", "result:" + result.toString());
                if (listener != null) {
                    listener.onAttentionSuccess(result);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
