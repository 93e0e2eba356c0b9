/*
 * Presenter contract for a decoration diary list screen. Beyond IDiaryPresenter's share, it adds
 * the list load, the collect check and toggle, likes and following. Its view adds device and
 * version, the collecting state and count, follow results, and navigation by list position to a
 * graduation photo or to diary play.
 */
package com.selsavex.android.domain.diary;

import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.diary.Diary;

public interface IDiaryListPresenter extends IDiaryPresenter {

    void getDiaryList();

    void checkFavoriteStatus();

    void collectDiary();

    void onLikeChange(int id, boolean isLiked, String userId, int likeType);

    void attention(String followUserId, boolean isAttention);

    interface IDiaryListView extends IDiaryView {
        String getDeviceId_2();

        String getAppVersion();

        int getSourceFrom();

        boolean isDiaryCollected();

        void setIsCollecting(boolean isCollecting);

        void favoriteOperate(boolean isCollected);

        void setCollection(boolean isCollected, int count);

        void setDiary(Diary diary);

        void showProgress();

        void hideProgress();

        void attentionSuccess(FollowResult entity);

        void attentionFail();

        void navigateToGraduationPhoto(int position);

        void navigateToDiaryPlay(int position);

        String getCoverUrl();
    }
}
