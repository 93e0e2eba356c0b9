/*
 * Extends the collect calls with liking, loading the diary list and following a user. Its listener
 * adds list and follow callbacks on top of the collect ones, so one implementation receives both
 * kinds of answer.
 */
package com.selsavex.android.data.api.diary;

import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.diary.Diary;

public interface IDiaryListInteractor extends IDiaryInteractor {

    void likeDiary(int diaryId, String userId, int entity);

    void unLikeDiary(int diaryId, String userId, int entity);

    void getDiaryList(String customerId, String userId, String deviceToken, String appVersion, int sourceFrom);

    void attention(String userId, String targetId, boolean isFollow);

    interface OnUpdateDiaryListListener extends OnFavoriteDiaryListener {
        void onGetDiaryListSuccess(Diary result);

        void onGetDiaryListFailure();

        void onAttentionSuccess(FollowResult result);

        void onAttentionFailed();
    }
}
