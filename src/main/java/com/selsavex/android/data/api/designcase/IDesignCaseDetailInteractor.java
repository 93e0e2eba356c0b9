/*
 * Declares the design-case detail requests. The nested listener extends the OnApiListener of the
 * api.listener package, while getComment and attention take the generic OnApiListener of the data
 * package; these are two distinct types. Call setListener before the other requests, because
 * DesignCaseDetailInteractor drops answers that arrive while no listener is set.
 */
package com.selsavex.android.data.api.designcase;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.CollectResponse;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;

/**
 * Requests of the design-case detail page. The case, collect and delete answers go to the
 * listener set with setListener; comments and follow take their own listener.
 */
public interface IDesignCaseDetailInteractor {

    void setListener(OnDesignCaseApiListener listener);

    /**
     * Any null argument is sent as an empty query value.
     */
    void getDesignCaseDetail(String designCaseId, String userId, String deviceId, String appVersion, String city);

    void collectDesignCase(String designCaseId, String userId);

    void unCollectDesignCase(String designCaseId, String userId);

    void isCollected(String designCaseId, String userId);

    /**
     * Results for this call never reach the listener set with setListener.
     */
    void getComment(int pageIndex, int pageSize, String targetId, String targetObject, String senderId,
                    boolean isSpecialQuery, OnApiListener<CommentResponse> listener);

    void attention(String userId, String targetId, boolean isFollow, OnApiListener<FollowResult> listener);

    void deleteComment(String commentId, String userId);

    /**
     * params is the whole like body, as in CommonInteractor.voteAdd.
     */
    void voteAdd(String params);

    void voteCancel(String params);

    /**
     * onApiSuccess and onApiFailed receive the like answers.
     */
    interface OnDesignCaseApiListener extends com.selsavex.android.data.api.listener.OnApiListener {
        void onDesignCaseApiSuccess(DesignCase designCase);

        /**
         * Called on a network error or when the parsed answer is null.
         */
        void onDesignCaseApiFailure();

        void onCollectedSuccess();

        void onCollectedFailure();

        void onUncollectedSuccess();

        void onUncollectedFailure();

        /**
         * Called only for a non-null answer. A failed status check calls nothing.
         */
        void onIsCollected(CollectResponse response);

        void onDeleteCommentFail();

        void onDeleteCommentSuccess(BaseResult result);
    }
}
