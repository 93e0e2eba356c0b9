/*
 * Turns each home-screen call into a Volley JsonRequest, adds it to the queue from NetworkManager
 * and returns at once. The answer arrives later in anonymous listeners, which forward it to the
 * one ApiListener given at construction. City list and navigation use GET with an empty body;
 * login verify and the two vote calls use POST with a JSON body. Liking and unliking share
 * sendVote, where the captured isLike flag decides which of the paired success or failure
 * callbacks runs.
 */
package com.evvalio.jiagallery.home;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.Ext;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.LoginVerifyResult;
import com.selsavex.android.data.entity.collect.CollectModel;
import com.selsavex.android.data.entity.home.CityListResult;
import com.selsavex.android.data.entity.home.NavigationResult;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Sends the home screen's requests through the shared Volley queue. City list and navigation
 * failures are not reported; a failed verify leaves the login as it is.
 */
public class HomeInteractor implements IHomeInteractor {

    /**
     * May be null; every callback checks it first, so a null listener simply drops all answers.
     */
    private final ApiListener listener;

    public HomeInteractor(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void cityListRequest() {
        final String url = String.format("%s/city/service/list", "http://api.example/v1.2.4");
        // An empty string is passed as the body of this GET, and the response is parsed into
        // CityListResult.
        JsonRequest<CityListResult> request = new JsonRequest<>(Request.Method.GET, url,
                CityListResult.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, new Response.Listener<CityListResult>() {
            @Override
            public void onResponse(CityListResult response) {
                if (listener != null && response != null) {
                    listener.onCityListSuccess(response);
                }
            }
        });
        // Only queues the request; onResponse runs later, after this method has returned.
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void loginVerifyRequest(String json) {
        final String url = String.format("%s/user/login/verify", "http://api.example/v1.2.4");
        // The caller's json goes out unchanged as the POST body.
        JsonRequest<LoginVerifyResult> request = new JsonRequest<>(Request.Method.POST, url,
                LoginVerifyResult.class, json, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, new Response.Listener<LoginVerifyResult>() {
            @Override
            public void onResponse(LoginVerifyResult response) {
                // A reply without a code cannot mean "expired".
                if (listener != null && response != null && response.getCode() != null) {
                    listener.onVerifySuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void tabNavigationRequest() {
        // Asks for the Android navigation list through the platform query parameter, on a
        // different host from the other calls.
        final String url = String.format("%s/hybrid/navigation/list?platform=android", "http://wap.example/v1.2.4");
        JsonRequest<NavigationResult> request = new JsonRequest<>(Request.Method.GET, url,
                NavigationResult.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, new Response.Listener<NavigationResult>() {
            @Override
            public void onResponse(NavigationResult response) {
                if (listener != null && response != null) {
                    listener.onNavigationSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void likeDiary(int diaryId, String sourceKey) {
        // vote/add with isLike true routes the outcome to the like callbacks.
        sendVote("vote/add", diaryId, sourceKey, true);
    }

    @Override
    public void unLikeDiary(int diaryId, String sourceKey) {
        // vote/cancel with isLike false routes the outcome to the unlike callbacks.
        sendVote("vote/cancel", diaryId, sourceKey, false);
    }

    /**
     * Live diaries are vote entity type 15, as in the home feed. For diary 7 liked by user 42 from
     * "newest_diary" the body is {"entity_type":15,"entity_id":7,"user_id":"42",
     * "device_token":"<device id>","source_key":"newest_diary"}.
     */
    private void sendVote(String path, int diaryId, String sourceKey, final boolean isLike) {
        final String url = String.format("%s/%s", "http://gallery-wap.example/v1.2.4", path);
        // A null user id or source key is sent as an empty string rather than the text null, so
        // the body keeps its shape.
        String userId = MainApplication.getInstance().getUserId_2();
        String json = String.format("{\"entity_type\":%d,\"entity_id\":%d,\"user_id\":\"%s\",\"device_token\":\"%s\",\"source_key\":\"%s\"}",
                15, diaryId, userId == null ? "" : userId, Ext.getInstance().getDeviceId(),
                sourceKey == null ? "" : sourceKey);
        JsonRequest<CollectModel> request = new JsonRequest<>(Request.Method.POST, url,
                CollectModel.class, json, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener == null) {
                    return;
                }
                // isLike is final so the anonymous listener can read it; it keeps like and unlike
                // failures apart.
                if (isLike) {
                    listener.onLikeDiaryFailure();
                } else {
                    listener.onUnLikeDiaryFailure();
                }
            }
        }, new Response.Listener<CollectModel>() {
            @Override
            public void onResponse(CollectModel response) {
                if (listener == null) {
                    return;
                }
                // The same flag picks the success callback; unlike the other requests, both
                // outcomes of a vote reach the listener.
                if (isLike) {
                    listener.onlikeDiarySuccess(response);
                } else {
                    listener.onUnlikeDiarySuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
