package com.selsavex.android.domain.newdiary;

import android.content.Context;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.new_diary.DiaryListResultBean;

public interface ICheckInDiaryListPresenter {

    /**
     * json is the search body the view builds: page, size, filters.
     */
    void getDiaryListData(String json);

    /**
     * json is the body of one user's list: page, size, owner and viewer.
     */
    void getMineDiaryListData(String json);

    void getFilterData(Context context);

    void setView(ICheckInDiaryListView view);

    void deleteDiary(String userId, String diaryId);

    interface ICheckInDiaryListView {
        String getAppVersion();

        void setResponse(DiaryListResultBean diaryListResultBean);

        void setResponseFail(String message);

        void setResponseDelDiary(BaseResult result);

        void setFilterData(FilterResult result);
    }
}
