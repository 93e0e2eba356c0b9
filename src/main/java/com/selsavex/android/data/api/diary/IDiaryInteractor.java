/*
 * Declares the collect calls of a diary, each addressed by diary id, user id and an entity type,
 * and the listener that receives their success or failure and the current collect state.
 */
package com.selsavex.android.data.api.diary;

/**
 * The collect (favorite) calls shared by every old decoration diary screen.
 */
public interface IDiaryInteractor {

    void getFavoriteStatus(String diaryId, String userId, int entityType);

    void addFavoriteDiary(String diaryId, String userId, int entityType);

    void delFavoriteDiary(String diaryId, String userId, int entityType);

    interface OnFavoriteDiaryListener {
        void onAddFavoriteDiarySuccess();

        void onAddFavoriteDiaryFailure();

        void onDelFavoriteDiarySuccess();

        void onDelFavoriteDiaryFailure();

        void onGetFavortieStatusFailure();

        void onGetFavortieStatusSuccess(boolean isFavorite, int collectionCount);
    }
}
