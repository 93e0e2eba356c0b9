/*
 * Fetches designer rank lists and rank details, increments a rank's share count, and sends follow
 * requests, all as asynchronous Volley requests on the shared queue. Every response or failure
 * goes to the single OnApiListener stored by setApiListener, which receives only the result
 * object. A listener used for several of these calls can tell them apart only by the result type.
 * The GET endpoints append a numeric id to the URL, while getDesignerList posts a caller-built
 * JSON string.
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
import com.selsavex.android.data.entity.RankResult;
import com.selsavex.android.data.entity.home.DesignerListResult;

public class DesignerRankInteractor {
    /**
     * Must be set before a list, share-count or detail request completes, since their callbacks
     * use it without a null check.
     */
    private OnApiListener mListener;

    public void setApiListener(OnApiListener listener) {
        mListener = listener;
    }


    public void getDesignerList(String postInfo) {
        // Posts postInfo to /designer/rank/list on the wap host and parses the reply as
        // DesignerListResult.
        String url = String.format("%s%s", "http://wap.example/v1.2.4", "/designer/rank/list");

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
        // 10 s initial timeout, one retry, default backoff multiplier; the retry's timeout becomes
        // 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getRequestQueue().add(request);
    }
    public void updateShareCount(int id) {
        // GET with an empty body; id 12 targets .../update-share-count?id=12, and the BaseResult
        // reply is passed to onApiSuccess.
        String url = "http://wap.example/v1.2.4/designer/rank/update-share-count?id=" + id;

        JsonRequest<BaseResult> request = new JsonRequest<BaseResult>(Request.Method.GET, url,
                BaseResult.class, "", new Response.ErrorListener() {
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

    public void getRankDetail(int id) {
        // id 12 requests .../rank/detail?id=12, parsed as RankResult, under the same 10 s,
        // one-retry policy.
        String url = "http://wap.example/v1.2.4/designer/rank/detail?id=" + id;

        JsonRequest<RankResult> request = new JsonRequest<RankResult>(Request.Method.GET, url,
                RankResult.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onApiFailed();
            }
        }, new Response.Listener<RankResult>() {
            @Override
            public void onResponse(RankResult response) {
                mListener.onApiSuccess(response);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getRequestQueue().add(request);
    }


    public void attention(String id, String designerId, final boolean isFollowed) {
        final String url = String.format("%s/follow/map?userid=%s&targetid=%s", "http://api.example/yonghu/v1.2.4", id, designerId);
        // isFollowed true sends PUT and false sends GET to the same follow URL; no retry policy is
        // set, and both callbacks skip a null listener.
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
