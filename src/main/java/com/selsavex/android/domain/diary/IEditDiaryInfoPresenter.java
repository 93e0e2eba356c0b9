/*
 * Contract for saving a diary's basic info. The view exposes each field and the diary id, plus the
 * JSON body to submit, and hears success with the saved diary or failure.
 */
package com.selsavex.android.domain.diary;

import com.selsavex.android.data.entity.diary.NewestDiaryListResponse;

public interface IEditDiaryInfoPresenter {

    void setView(IEditDiaryInfoView view);

    void submit();

    interface IEditDiaryInfoView {
        String title();

        String area();

        String labels();

        String budget();

        int diaryId();

        String city();

        String getSubmitParamsJson();

        void submitSuccess(NewestDiaryListResponse.UserDiary userDiary);

        void submitFailure();
    }
}
