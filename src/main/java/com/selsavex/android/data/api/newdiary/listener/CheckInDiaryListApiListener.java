/*
 * Callbacks for the check-in diary list: a success and failure pair each for the list, the filter
 * labels and deletion. From CheckInDiaryListInteractor, the failure messages are never null.
 */
package com.selsavex.android.data.api.newdiary.listener;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.new_diary.DiaryListResultBean;

public interface CheckInDiaryListApiListener {

    void onApiSuccessDirayList(DiaryListResultBean diaryResultList);

    void onApiFailedDirayList(String errorMessage);

    void onApiSuccessFilterData(FilterResult entity);

    void onApiFailedFilterData(String errorMessage);

    void onApiSuccessDeleteDiray(BaseResult baseResult);

    void onApiFailedDeleteDiray(String errorMessage);
}
