package com.selsavex.android.data.api.listener;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.VoteResult;

/**
 * Base of the detail interactors whose requests all answer one untyped listener: each answer goes
 * to onApiSuccess as its result class, each error to onApiFailed. It holds the requests those
 * pages share: collect, vote, follow, and the comment previews, which use their own typed
 * listener.
 */
public abstract class AbsApiListenerInteractor extends BaseListenerInteractor {

    protected static final String WAP_HOST = "http://wap.example/v1.2.4";
    protected static final String GALLERY_WAP_HOST = "http://gallery-wap.example/v1.2.4";
    private static final String USER_HOST = "http://api.example/yonghu/v1.2.4";

    /**
     * The entity type this interactor's collect requests name.
     */
    private final int entityType;

    protected AbsApiListenerInteractor(int entityType) {
        this.entityType = entityType;
    }

    public void setListener(OnApiListener listener) {
        setApiListener(listener);
    }

    /**
     * {"entity_type","entity_id","user_id"}: the body of the collect requests.
     */
    public static String entityJson(int entityType, String entityId, String userId) {
        JSONObject json = new JSONObject();
        json.put("entity_type", entityType);
        json.put("entity_id", entityId);
        json.put("user_id", userId);
        return json.toJSONString();
    }

    /**
     * isAdd true collects the entity id for the user, false cancels it.
     */
    protected void collect(boolean isAdd, String userId, String id) {
        send(Request.Method.POST, String.format(isAdd ? "%s/collect/add" : "%s/collect/cancel", GALLERY_WAP_HOST),
                CollectResult.class, entityJson(entityType, id, userId));
    }

    /**
     * params is {"entity_type","entity_id","user_id","device_token"} as the presenter builds it.
     */
    public void voteAdd(String params) {
        send(Request.Method.POST, String.format("%s/vote/add", GALLERY_WAP_HOST), VoteResult.class, params);
    }

    public void voteCancel(String params) {
        send(Request.Method.POST, String.format("%s/vote/cancel", GALLERY_WAP_HOST), VoteResult.class, params);
    }

    /**
     * isFollow true sends PUT (follow), false GET (unfollow), to the same URL.
     */
    public void attention(String userId, String targetId, boolean isFollow) {
        String url = String.format("%s/follow/map?userid=%s&targetid=%s", USER_HOST, userId, targetId);
        send(isFollow ? Request.Method.PUT : Request.Method.GET, url, FollowResult.class, "");
    }

    /**
     * The first comments of one target; the answer goes to the given listener only.
     */
    public void getComment(int pageIndex, int pageSize, String targetId, String targetObject, String senderId,
                           boolean isSpecialQuery, com.selsavex.android.data.OnApiListener<CommentResponse> listener) {
        searchComments(pageIndex, pageSize, targetId, targetObject, senderId, isSpecialQuery, listener);
    }

    /**
     * POST /review/search of the verified comments of one target; sender_id only when given.
     */
    public static void searchComments(int pageIndex, int pageSize, String targetId, String targetObject, String senderId,
                                      boolean isSpecialQuery, com.selsavex.android.data.OnApiListener<CommentResponse> listener) {
        final String url = String.format("%s/review/search", "http://review.example/v1.2.4");
        JSONObject json = new JSONObject();
        json.put("page_index", String.valueOf(pageIndex));
        json.put("page_size", String.valueOf(pageSize));
        json.put("target_id", targetId);
        json.put("verify_status", "1");
        json.put("target_object", targetObject);
        if (!TextUtils.isEmpty(senderId)) {
            json.put("sender_id", senderId);
        }
        json.put("is_special_query", isSpecialQuery);
        ResponseListener<CommentResponse> responseListener = new ResponseListener<>(url, listener);
        JsonRequest<CommentResponse> request = new JsonRequest<>(Request.Method.POST, url, CommentResponse.class,
                JSON.toJSONString(json), responseListener, responseListener);
        NetworkManager.getRequestQueue().add(request);
    }
}
