/*
 * Contract for loading one diary's sections: the view supplies the diary id, shows progress, and
 * receives the section list or a failure toast.
 */
package com.selsavex.android.domain.newdiary;

import com.selsavex.android.data.entity.new_diary.DiarySectionListResult;

public interface IDiaryInfoPresenter {

    void getDiaryInfo();

    void clean();

    interface IDiaryInfoView {
        void showProgress();

        void hideProgress();

        String getDiaryId();

        void setDiaryInfo(DiarySectionListResult result);

        void showFailedToast();
    }
}
