/*
 * Declares the requests on a user's own diary: loading the whole diary or one part of it by id,
 * and collecting, liking and deleting entries. Results come back through the listener given to
 * setListener, which has one success and one failure callback per request; collect and like
 * answers carry a CollectModel.
 */
package com.selsavex.android.data.api.diary;

import com.selsavex.android.data.entity.collect.CollectModel;
import com.selsavex.android.data.entity.diary.NewestDiaryListResponse;

public interface INewestDiaryListInteractor {

    /**
     * The listener receives the answers of later requests; in NewestDiaryListInteractor no answer
     * is reported while it is null.
     */
    void setListener(INewestDiaryListApiListener listener);

    void getUserDiary(String uid);

    void getSpecifiedDiary(int catId, String uid);

    void addFavoriteDiary(int liveDiaryId, String uid);

    void removeFavoriteDiary(int liveDiaryId, String uid);

    void likeDiary(int liveDiaryId, String uid);

    void unLikeDiary(int liveDiaryId, String uid);

    void deleteDiary(int liveId, String userId);

    interface INewestDiaryListApiListener {
        void onGetUserDiaryFail();

        void onGetUserDiarySuccess(NewestDiaryListResponse list);

        void onGetSpecDiaryFail();

        void onGetSpecDiarySuccess(NewestDiaryListResponse list);

        void onAddFavoriteDiarySuccess(CollectModel model);

        void onAddFavoriteDiaryFailure();

        void onRemFavoriteDiarySuccess(CollectModel model);

        void onRemFavoriteDiaryFailure();

        void onlikeDiarySuccess(CollectModel model);

        void onLikeDiaryFailure();

        void onUnlikeDiarySuccess(CollectModel model);

        void onUnLikeDiaryFailure();

        void onDeleteDiaryFailure();

        void onDeleteDiarySuccess();
    }
}
