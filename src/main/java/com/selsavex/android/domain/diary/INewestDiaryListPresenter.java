/*
 * Presenter contract for the newest diary list: it loads the user's or a category's diaries,
 * collects, likes and deletes diaries, changes the cover, and is told when the view is destroyed.
 */
package com.selsavex.android.domain.diary;

public interface INewestDiaryListPresenter {

    void setView(INewestDiayListView view);

    void onViewDestroy();

    void getUserDiary(String uid);

    void getSpecifiedDiary(int catId, String uid);

    void collectOption(boolean collect, int liveDiaryId, String uid);

    void likeDiary(int liveDiaryId, boolean like, String uid);

    void deleteDiary(int liveId, String userId);

    void changeCoverImage();
}
