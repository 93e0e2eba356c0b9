/*
 * Contract for the user's feedback thread. For each request the view supplies the user, version
 * name, page index and page size. It receives a page, a failure, or navigateToLogin.
 */
package com.selsavex.android.domain.feedback;

import com.evvalio.jiagallery.base.core.IUiView;
import com.selsavex.android.data.entity.feedback.FeedMsgList;

/**
 * The user's feedback thread, page by page.
 */
public interface IFeedbackPresenter {

    void setView(IFeedbackView view);

    void getFeedbackList();

    interface IFeedbackView extends IUiView {

        String getUserId_2();

        String getVersionName();

        int getPageSize();

        int getPageIndex();

        void setFeedBackList(FeedMsgList result);

        void getDataFailed();

        void navigateToLogin();
    }
}
