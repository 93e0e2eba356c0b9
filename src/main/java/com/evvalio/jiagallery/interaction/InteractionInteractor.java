/*
 * Sends the four list requests of the interaction screen and hands each parsed page to one
 * listener. Every public method builds its URL from HOST and a fixed path, queues a POST on the
 * shared request queue with the caller's JSON as body, and names the class the answer is parsed
 * into. A success goes to the callback of that list and any error goes to onApiFailed. The
 * listener is the only state the methods share, and it is read when the answer arrives.
 */
package com.evvalio.jiagallery.interaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.interaction.beans.InteractionMessageResult;
import com.evvalio.jiagallery.interaction.beans.InteractionResultBean;
import com.evvalio.jiagallery.interaction.interfaces.InteractionApiListener;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;

/**
 * Requests of the interaction lists. The body is the page bean as JSON
 * ({pageIndex, pageSize, ownerId, appVersion}).
 */
public class InteractionInteractor {

    /**
     * Base of every list URL; each method appends its own path, for example
     * /hybrid/user-tab/vote/list for the likes.
     */
    private static final String HOST = "http://gallery.example/v1.2.4";

    /**
     * Null until setListener is called; answers that arrive while it is null are dropped, and
     * setting null before an answer lands discards that answer.
     */
    private InteractionApiListener mListener;

    public void setListener(InteractionApiListener listener) {
        mListener = listener;
    }

    /**
     * One failure path for all four lists, so the listener cannot tell which request failed.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mListener != null) {
                    mListener.onApiFailed();
                }
            }
        };
    }

    /**
     * Posts to the comment path and answers through onApiSuccessComment. Each call queues a new
     * request and does not cancel earlier ones, so answers for the same list can arrive out of
     * order.
     */
    public void getCommendData(String json) {
        String url = String.format("%s/hybrid/user-tab/comment/list", HOST);
        NetworkManager.getRequestQueue().add(new JsonRequest<>(Request.Method.POST, url, InteractionResultBean.class, json,
                errorListener(), new Response.Listener<InteractionResultBean>() {
            @Override
            public void onResponse(InteractionResultBean response) {
                if (mListener != null) {
                    mListener.onApiSuccessComment(response);
                }
            }
        }));
    }

    public void getNiceData(String json) {
        String url = String.format("%s/hybrid/user-tab/vote/list", HOST);
        NetworkManager.getRequestQueue().add(new JsonRequest<>(Request.Method.POST, url, InteractionResultBean.class, json,
                errorListener(), new Response.Listener<InteractionResultBean>() {
            @Override
            public void onResponse(InteractionResultBean response) {
                if (mListener != null) {
                    mListener.onApiSuccessNice(response);
                }
            }
        }));
    }

    public void getCollectData(String json) {
        String url = String.format("%s/hybrid/user-tab/collect/list", HOST);
        NetworkManager.getRequestQueue().add(new JsonRequest<>(Request.Method.POST, url, InteractionResultBean.class, json,
                errorListener(), new Response.Listener<InteractionResultBean>() {
            @Override
            public void onResponse(InteractionResultBean response) {
                if (mListener != null) {
                    mListener.onApiSuccessCollect(response);
                }
            }
        }));
    }

    /**
     * Unlike the other three, parses into InteractionMessageResult, whose rows are system
     * messages.
     */
    public void getMessageData(String json) {
        String url = String.format("%s/hybrid/user-tab/message/list", HOST);
        NetworkManager.getRequestQueue().add(new JsonRequest<>(Request.Method.POST, url, InteractionMessageResult.class, json,
                errorListener(), new Response.Listener<InteractionMessageResult>() {
            @Override
            public void onResponse(InteractionMessageResult response) {
                if (mListener != null) {
                    mListener.onApiSuccessMessage(response);
                }
            }
        }));
    }
}
