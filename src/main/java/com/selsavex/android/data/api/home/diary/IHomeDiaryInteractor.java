package com.selsavex.android.data.api.home.diary;

import com.selsavex.android.data.entity.home.DiaryResult;
import com.selsavex.android.data.entity.home.FilterResult;

/**
 * Requests of the home diary list.
 */
public interface IHomeDiaryInteractor {

    void setListener(IHomeApiListener listener);

    void getfilterdata();

    /**
     * isReFresh is handed back with the answer.
     */
    void getDiaryList(String params, boolean isReFresh);

    interface IHomeApiListener {

        void onFilterDataSuccess(FilterResult result);

        void onFilterDataFailed();

        void onGetDiarySuccess(DiaryResult result, boolean isReFresh);

        void onGetDiaryFailed();
    }
}
