package com.selsavex.android.data.api.common;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.selsavex.android.data.api.listener.BaseListenerInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.home.SwitchResult;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.VoteResult;

/**
 * Requests shared by many screens: follow, collect, like and feature switches. Every answer goes
 * to the one listener as its result class; every error to onApiFailed.
 */
public class CommonInteractor extends BaseListenerInteractor {

    private static final String GALLERY_WAP_HOST = "http://gallery-wap.example/v1.2.4";
    private static final String USER_HOST = "http://api.example/yonghu/v1.2.4";

    public void setListener(OnApiListener listener) {
        setApiListener(listener);
    }

    /**
     * userId follows (isFollow true, PUT) or unfollows (GET) targetId.
     */
    public void attention(String userId, String targetId, boolean isFollow) {
        String url = String.format("%s/follow/map?userid=%s&targetid=%s", USER_HOST, userId, targetId);
        send(isFollow ? Request.Method.PUT : Request.Method.GET, url, FollowResult.class, "");
    }

    /**
     * userId collects the entity id of the given type ("case", "article", "diary", "livediary",
     * "showhome"…).
     */
    public void collect(String userId, String type, String id) {
        collect(collectJson(userId, type, id));
    }

    public void unCollect(String userId, String type, String id) {
        unCollect(collectJson(userId, type, id));
    }

    /**
     * params is the whole body, {"entity_type","entity_id","user_id"}.
     */
    public void collect(String params) {
        send(Request.Method.POST, String.format("%s/collect/add", GALLERY_WAP_HOST), CollectResult.class, params);
    }

    public void unCollect(String params) {
        send(Request.Method.POST, String.format("%s/collect/cancel", GALLERY_WAP_HOST), CollectResult.class, params);
    }

    /**
     * params is {"entity_type","entity_id","user_id","device_token"} (VoteEntity.getVoteJson).
     */
    public void voteAdd(String params) {
        send(Request.Method.POST, String.format("%s/vote/add", GALLERY_WAP_HOST), VoteResult.class, params);
    }

    public void voteCancel(String params) {
        send(Request.Method.POST, String.format("%s/vote/cancel", GALLERY_WAP_HOST), VoteResult.class, params);
    }

    /**
     * The value of a feature switch; for "reward" the URL ends in /switch/detail?item_key=reward.
     */
    public void getSwitch(String itemKey) {
        String url = String.format("%s/switch/detail?item_key=%s", GALLERY_WAP_HOST, itemKey);
        send(Request.Method.GET, url, SwitchResult.class, "");
    }

    private static String collectJson(String userId, String type, String id) {
        JSONObject json = new JSONObject();
        json.put("entity_type", type);
        json.put("entity_id", id);
        json.put("user_id", userId);
        return json.toJSONString();
    }
}
