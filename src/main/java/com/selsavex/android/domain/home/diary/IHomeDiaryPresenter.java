package com.selsavex.android.domain.home.diary;

import com.selsavex.android.data.entity.home.DiaryResult;
import com.selsavex.android.data.entity.home.FilterResult;

/**
 * The filtered diary list of the home screen.
 */
public interface IHomeDiaryPresenter {

    void setView(IHomeDiaryView view);

    /**
     * Drops the view and the interactor; later answers are ignored.
     */
    void onViewDestroy();

    /**
     * The filter choices (style, house type, sort).
     */
    void getFilterData();

    /**
     * One page of diaries; params is the request body, hasFilter whether it holds filters.
     */
    void getDiaryList(String params, boolean hasFilter);

    interface IHomeDiaryView {

        void hideProgress();

        void showFailedToast();

        void setFilterResult(FilterResult result);

        void setDiaryList(DiaryResult diaryList, boolean hasFilter, boolean needCache);

        void onGetDiaryFailed();
    }
}
