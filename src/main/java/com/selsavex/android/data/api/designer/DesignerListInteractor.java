/*
 * Issues designer-list, batch-follow, follow-recommendation and follow requests through the shared
 * Volley queue, and reports each outcome to one OnApiListener held in a field. setApiListener
 * stores that listener once, and every later response goes to it with only the result object and
 * no URL, so overlapping requests all land in the same callbacks. The three list methods post a
 * caller-built JSON string and share a 10 s, one-retry policy. attention builds its own query
 * string instead.
 */
package com.selsavex.android.data.api.designer;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.home.DesignerListResult;
import com.selsavex.android.data.entity.home.RecommendDesignResult;

public class DesignerListInteractor {
    /**
     * Shared by all requests; it must be set before any list request completes, because only
     * attention checks it for null.
     */
    private OnApiListener mListener;

    public void setApiListener(OnApiListener listener) {
        mListener = listener;
    }


    /**
     * postInfo is sent unchanged as the POST body; the reply maps to DesignerListResult, and a
     * failure calls onApiFailed with no error detail.
     */
    public void getDesignerList(String postInfo) {
        String url = String.format("%s%s", "http://wap.example/v1.2.4", "/hybrid/designer/recommend/search");

        JsonRequest<DesignerListResult> request = new JsonRequest<DesignerListResult>(Request.Method.POST, url,
                DesignerListResult.class, postInfo, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onApiFailed();
            }
        }, new Response.Listener<DesignerListResult>() {
            @Override
            public void onResponse(DesignerListResult response) {
                mListener.onApiSuccess(response);
            }
        });
        // 10 s first timeout with one retry; with Volley's default backoff multiplier of 1, the
        // retry's timeout grows to 20 s, so an unreachable server reports failure after roughly 30
        // s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getRequestQueue().add(request);
    }

    public void getAllAttention(String postInfo) {
        // This call goes to the user host rather than the wap host, and only the generic
        // BaseResult is parsed from the reply.
        String url = String.format("%s%s", "http://api.example/yonghu/v1.2.4", "/follow/map/batch");

        JsonRequest<BaseResult> request = new JsonRequest<BaseResult>(Request.Method.POST, url,
                BaseResult.class, postInfo, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onApiFailed();
            }
        }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                mListener.onApiSuccess(response);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getRequestQueue().add(request);
    }


    /**
     * Same pattern as getDesignerList, against the follow-recommend endpoint, with the reply
     * parsed as RecommendDesignResult.
     */
    public void getRecommendDesignerList(String postInfo) {
        String url = String.format("%s%s", "http://wap.example/v1.2.4", "/hybrid/designer/follow/recommend");

        JsonRequest<RecommendDesignResult> request = new JsonRequest<RecommendDesignResult>(Request.Method.POST, url,
                RecommendDesignResult.class, postInfo, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onApiFailed();
            }
        }, new Response.Listener<RecommendDesignResult>() {
            @Override
            public void onResponse(RecommendDesignResult response) {
                mListener.onApiSuccess(response);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getRequestQueue().add(request);
    }


    public void attention(String id, String designerId, final boolean isFollowed) {
        // Ids arrive as strings and are inserted with %s, without encoding; "5" and "9" give
        // .../follow/map?userid=5&targetid=9.
        final String url = String.format("%s/follow/map?userid=%s&targetid=%s", "http://api.example/yonghu/v1.2.4", id, designerId);
        // isFollowed true sends PUT and false sends GET; no retry policy is set here, and unlike
        // the list calls both callbacks tolerate a null listener.
        JsonRequest<FollowResult> request = new JsonRequest<>(isFollowed ? Request.Method.PUT : Request.Method.GET, url,
                FollowResult.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mListener != null) {
                    mListener.onApiFailed();
                }
            }
        }, new Response.Listener<FollowResult>() {
            @Override
            public void onResponse(FollowResult response) {
                if (mListener != null) {
                    mListener.onApiSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
