/*
 * Presenter contract for a design case's detail page. The view is the source of every request
 * input (case id, user, device, version, city, comment target and page size) and the sink of every
 * result, so setIDesignCaseDetailView must come before the other calls.
 */
package com.selsavex.android.domain.designcase;

import android.os.Handler;

import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.CollectResponse;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.domain.IUiView;

/**
 * The design-case detail: the case, its collect state, comments, follow of its designer.
 */
public interface IDesignCaseDetailPresenter {

    void setIDesignCaseDetailView(IDesignCaseDetailView view);

    void collectDesignCase();

    void getDesignCase();

    void isCollected();

    void getComment();

    void attention(String targetId, boolean isAttention, Handler handler);

    void deleteComment(String commentId, String userId);

    interface IDesignCaseDetailView extends IUiView {
        String getDesignCaseId();

        String userId();

        String getDeviceId_2();

        String getVersion();

        String getUserSelectCity();

        /**
         * The view's own collected state, separate from onIsCollected, which delivers the server's
         * answer.
         */
        boolean isCollected();

        void navigateToLogin();

        void onGetDesignCaseSuccess(DesignCase designCase);

        void onGetDesignCaseFailure();

        void onIsCollected(CollectResponse response);

        void setCollectSuccess(boolean isCollected);

        void setAttentionSuccess();

        void goReservationFree();

        void showLoadingView();

        void hideLoadingView();

        void showFailedToast(String msg);

        void showSuccessToast(String msg);

        /**
         * These four values describe the comment query whose answer arrives in getCommentSuccess
         * or getCommentFailure.
         */
        String getTargetId();

        String getTargetObject();

        boolean getIsSpecialQuery();

        int getRefreshPageSize();

        void getCommentSuccess(CommentResponse commentResponse);

        void getCommentFailure();
    }
}
