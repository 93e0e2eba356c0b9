/*
 * Sends designer requests to two hosts through the shared Volley queue from NetworkManager, and
 * passes the results to an OnApiListener supplied with each call. Each method builds a URL, plus a
 * JSON body for POSTs. It wraps them either in a ParseableJsonRequest with a fastjson Parser or in
 * a JsonRequest with a target class, then enqueues the request and returns at once. The class
 * holds no fields, so its methods can be called in any order; the request queue is the only thing
 * they share.
 */
package com.selsavex.android.data.api.designer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ParseableJsonRequest;
import com.selsavex.android.data.Parser;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.designcase.detail.HomePageCaseResult;
import com.selsavex.android.data.entity.home.InspirationDataList;

public class DesignerInteractor implements IDesignerInteractor {

    @Override
    public void getDesigner(int id, int designerId, String appVersion, final OnApiListener<Designer> listener) {
        // designerId fills the designerId parameter and id fills userId, so designerId 9, id 5 and
        // appVersion "3.0" give .../hybrid/designer/detail?designerId=9&userId=5&appVersion=3.0;
        // appVersion is inserted as given, without URL encoding.
        final String url = String.format("%s/hybrid/designer/detail?designerId=%d&userId=%d&appVersion=%s", "http://wap.example/v1.2.4", designerId, id, appVersion);
        // GET with an empty body; the anonymous Parser turns the raw response bytes into a
        // Designer with fastjson, and ResponseListener is given both the url and the caller's
        // listener.
        ParseableJsonRequest<Designer> request = new ParseableJsonRequest<>(Request.Method.GET, url, "", new Parser<Designer>() {
            @Override
            public Designer parse(byte[] data) throws JSONException {
                return JSON.parseObject(data, Designer.class);
            }
        }, new ResponseListener<>(url, listener));
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void getDesignCaseOfDesigner(int id, int page, int pageSize, final OnApiListener<HomePageCaseResult> listener) {
        // %s writes each int as a quoted JSON string, so id 5, page 2 and pageSize 20 give
        // {"user_id":"5","page_index":"2","status":1,"out_of_stock":"1","page_size":"20"}; status
        // stays a bare number while out_of_stock is a string.
        String json = String.format("{\"user_id\":\"%s\",\"page_index\":\"%s\",\"status\":1,\"out_of_stock\":\"1\",\"page_size\":\"%s\"}",id,page,pageSize);
        final String url = String.format("%s/hybrid/designer/design-case/list", "http://wap.example/v1.2.4");
        // JsonRequest maps the reply straight to HomePageCaseResult, and the success callback
        // passes the url along with the result.
        JsonRequest<HomePageCaseResult> request = new JsonRequest<>(Request.Method.POST, url,
                HomePageCaseResult.class, json, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, new Response.Listener<HomePageCaseResult>() {
            @Override
            public void onResponse(HomePageCaseResult response) {
                // A null listener is allowed; the response is then dropped.
                if (listener != null) {
                    listener.onApiSuccess(url, response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Same endpoint and callback handling as getDesignCaseOfDesigner, but postInfo is sent
     * verbatim as the body, so the caller supplies every filter field itself.
     */
    public void getInfoDesignCaseList(String postInfo,final OnApiListener<HomePageCaseResult> listener){
        final String url = String.format("%s/hybrid/designer/design-case/list", "http://wap.example/v1.2.4");
        JsonRequest<HomePageCaseResult> request = new JsonRequest<>(Request.Method.POST, url,
                HomePageCaseResult.class, postInfo, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, new Response.Listener<HomePageCaseResult>() {
            @Override
            public void onResponse(HomePageCaseResult response) {
                if (listener != null) {
                    listener.onApiSuccess(url, response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void attention(int id, int designerId, final boolean isFollowed, final OnApiListener<FollowResult> listener) {
        // isFollowed picks the HTTP method, PUT for true and GET for false, on the same URL with
        // an empty body; id 5 and designerId 9 target .../follow/map?userid=5&targetid=9.
        final String url = String.format("%s/follow/map?userid=%d&targetid=%d", "http://api.example/yonghu/v1.2.4", id, designerId);
        JsonRequest<FollowResult> request = new JsonRequest<>(isFollowed ? Request.Method.PUT : Request.Method.GET, url,
                FollowResult.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, new Response.Listener<FollowResult>() {
            @Override
            public void onResponse(FollowResult response) {
                if (listener != null) {
                    listener.onApiSuccess(url, response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void getInsPiration(int id, int pageSize, int page, final OnApiListener<InspirationDataList> listener,
                               int visitId) {
        final String url = String.format("%s/hybrid/inspiration/designer/search", "http://wap.example/v1.2.4");
        // Unlike the design-case body, %d leaves every value as a bare JSON number, so id 5, page
        // 1, pageSize 10 and visitId 7 give {"user_id":
        // 5,"page_index":1,"page_size":10,"visit_user_id": 7}; note that page is placed before
        // pageSize although the method takes pageSize first.
        String json = String.format("{\"user_id\": %d,\"page_index\":%d,\"page_size\":%d,\"visit_user_id\": %d}", id, page, pageSize, visitId);
        ParseableJsonRequest<InspirationDataList> request = new ParseableJsonRequest<>(Request.Method.POST, url, json, new Parser<InspirationDataList>() {
            @Override
            public InspirationDataList parse(byte[] data) throws JSONException {
                return JSON.parseObject(data, InspirationDataList.class);
            }
        }, new ResponseListener<>(url, listener));
        NetworkManager.getRequestQueue().add(request);

    }

}
