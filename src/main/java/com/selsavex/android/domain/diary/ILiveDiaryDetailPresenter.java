package com.selsavex.android.domain.diary;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;

public interface ILiveDiaryDetailPresenter {

    void getDiaryDetail();

    interface ILiveDiaryDetailView {
        /**
         * Body of the detail request: {id,visitor_id?,return_comment_count}.
         */
        String getParam();

        String getUserId_2();

        /**
         * Comment target object of the diary, "9" for a check-in diary.
         */
        String getTargetObject();

        void showProgress();

        void hideProgress();

        void setDiaryDetail(DiaryDetailBean diaryDetailBean);

        /**
         * Every other answer: collect, vote, follow, share count, delete, comments.
         */
        void setResponse(Object response);

        void onDeleteCommentSuccess(BaseResult result);

        void onDeleteCommentFail();

        void showFailedToast();

        void onApiFailed();
    }
}
