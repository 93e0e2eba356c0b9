package com.selsavex.android.data.api.mine;

import com.android.volley.Request;
import com.selsavex.android.data.api.listener.BaseListenerInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.mine.FanFollowCountResult;
import com.selsavex.android.data.entity.mine.UserListResult;

/**
 * Fans and follows of a user, their counts, and following or unfollowing. Every answer goes to
 * the one listener as its result class.
 */
public class FanAndFollowInteractor extends BaseListenerInteractor {

    private static final String HOST = "http://wap.example/v1.2.4";
    private static final String USER_HOST = "http://api.example/yonghu/v1.2.4";

    public void setOnApiListener(OnApiListener listener) {
        setApiListener(listener);
    }

    /**
     * json: {"user_id","current_user_id","page_index","page_size"} as the view builds it.
     */
    public void getUserFans(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/user/fans/list", HOST), UserListResult.class, json);
    }

    public void getUserFollows(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/user/follows/list", HOST), UserListResult.class, json);
    }

    /**
     * json: {"user_id":...}.
     */
    public void getFollowCount(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/user/follows/count", HOST), FanFollowCountResult.class, json);
    }

    public void getFansCount(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/user/fans/count", HOST), FanFollowCountResult.class, json);
    }

    /**
     * isFollow true follows the target (PUT), false unfollows it (GET), on the same address.
     */
    public void attention(String currentUserId, String targetId, boolean isFollow) {
        String url = String.format("%s/follow/map?userid=%s&targetid=%s", USER_HOST, currentUserId, targetId);
        send(isFollow ? Request.Method.PUT : Request.Method.GET, url, FollowResult.class, "");
    }
}
