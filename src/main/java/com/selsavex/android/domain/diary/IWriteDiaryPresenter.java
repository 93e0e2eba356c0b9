/*
 * Contract for writing a diary entry. getDiaryInfoLevel answers through setDecorateLevel as text,
 * while submit can read the user, the diary ids, content, pictures, level and graduation flag from
 * the view. The result comes back through submitSuccess or submitFailure.
 */
package com.selsavex.android.domain.diary;

import com.selsavex.android.data.entity.Picture;

import java.util.ArrayList;

public interface IWriteDiaryPresenter {

    void setView(IWriteDiaryView view);

    void getDiaryInfoLevel();

    void submit();

    interface IWriteDiaryView {
        void showProgress();

        void hideProgress();

        String userId();

        int diaryInfoId();

        int diaryId();

        String content();

        ArrayList<Picture> images();

        int decorateLevel();

        boolean isGraduation();

        void setDecorateLevel(String decorateLevel);

        void submitSuccess();

        void submitFailure();

        void addCoin();
    }
}
