package com.selsavex.android.data.api.home.diary;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.selsavex.android.data.api.listener.AbsApiListenerInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.diary.AddShareCountResponse;
import com.selsavex.android.data.entity.new_diary.DiaryDetailResultBean;

/**
 * Requests of the check-in diary detail. One listener serves every request: each answer goes to
 * onApiSuccess as its result class (DiaryDetailResultBean, CollectResult, BaseResult, VoteResult,
 * FollowResult, AddShareCountResponse), each error to onApiFailed. Comments use their own typed
 * listener.
 */
public class LiveDiaryDetailInteractor extends AbsApiListenerInteractor {

    /**
     * Check-in diaries are collected as entity type 15, the type their votes use.
     */
    private static final int ENTITY_TYPE = 15;

    public LiveDiaryDetailInteractor() {
        super(ENTITY_TYPE);
    }

    /**
     * json: {id,visitor_id?,return_comment_count}.
     */
    public void getDiaryDetail(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/live-diary/detail", WAP_HOST), DiaryDetailResultBean.class, json);
    }

    public void collectDiary(String userId, String id) {
        collect(true, userId, id);
    }

    public void unCollectDiary(String userId, String id) {
        collect(false, userId, id);
    }

    public void deleteDiary(String userId, String id) {
        JSONObject json = new JSONObject();
        json.put("user_id", userId);
        json.put("id", id);
        send(Request.Method.POST, String.format("%s/hybrid/live-diary/delete", WAP_HOST), BaseResult.class, json.toJSONString());
    }

    public void addShareCount(String id) {
        send(Request.Method.GET, String.format("%s/hybrid/live-diary/share-count/add?id=%s", WAP_HOST, id),
                AddShareCountResponse.class, "");
    }
}
