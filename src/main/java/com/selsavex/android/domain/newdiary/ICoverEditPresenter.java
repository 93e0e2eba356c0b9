/*
 * Contract between a diary-cover editing screen and its presenter: the presenter asks for cover
 * and user info and returns them through setCoverInfo and setUserInfo. The view exposes the
 * diary's id, owner and cover fields, progress and failure feedback, and an original status
 * alongside a settable release status.
 */
package com.selsavex.android.domain.newdiary;

import com.selsavex.android.data.entity.mine.UserInfoResult;
import com.selsavex.android.data.entity.new_diary.DiaryCoverBean;

public interface ICoverEditPresenter {

    void getCoverInfo();

    void getUserInfo();

    void clean();

    interface ICoverEditView {
        void showProgress();

        void hideProgress();

        void showFailedToast();

        String getDiaryId();

        String getUserId();

        String getTitle();

        String getCoverUrl();

        String getArea();

        String getStyle();

        String getCity();

        String getBudget();

        String getHouseType();

        String getTemplateName();

        String getLabelsName();

        int getOriginalStatus();

        void setReleaseStatus(int status);

        int getReleaseStatus();

        void setCoverInfo(DiaryCoverBean bean);

        void setUserInfo(UserInfoResult result);
    }
}
