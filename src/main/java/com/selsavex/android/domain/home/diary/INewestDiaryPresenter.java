package com.selsavex.android.domain.home.diary;

import com.selsavex.android.data.entity.home.NewestDiaryResponse;

/**
 * The newest live-diary entries.
 */
public interface INewestDiaryPresenter {

    void setView(NewestDiaryView view);

    void onViewDestroy();

    /**
     * One page of entries; params is the request body (page_index, page_size…).
     */
    void getNewestDiaryList(String params);

    interface NewestDiaryView {

        void showProgress();

        void hideProgress();

        void showFailedToast();

        void setNewestDiaryResult(NewestDiaryResponse result, boolean isFromCache);

        void onGetNewestDiaryFailed();
    }
}
