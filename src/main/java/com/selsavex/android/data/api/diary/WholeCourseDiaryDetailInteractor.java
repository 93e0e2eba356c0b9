package com.selsavex.android.data.api.diary;

import com.android.volley.Request;
import com.selsavex.android.data.api.listener.AbsApiListenerInteractor;
import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;

/**
 * Requests of the whole-course diary detail. One listener serves every request: each answer goes
 * to onApiSuccess as its result class (WholeCourseDiaryDetailBean, CollectResult, VoteResult,
 * FollowResult), each error to onApiFailed. Comments use their own typed listener.
 */
public class WholeCourseDiaryDetailInteractor extends AbsApiListenerInteractor {

    /**
     * Whole-course diaries are collected as entity type 6, the type their votes use.
     */
    private static final int ENTITY_TYPE = 6;

    public WholeCourseDiaryDetailInteractor() {
        super(ENTITY_TYPE);
    }

    /**
     * json: {diary_id,user_id}.
     */
    public void getData(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/whole-course-diary/detail", WAP_HOST), WholeCourseDiaryDetailBean.class, json);
    }

    public void collectDiary(String userId, String id) {
        collect(true, userId, id);
    }

    public void unCollectDiary(String userId, String id) {
        collect(false, userId, id);
    }
}
