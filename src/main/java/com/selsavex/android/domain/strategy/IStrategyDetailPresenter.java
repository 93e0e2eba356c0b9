/*
 * Contract for the strategy detail screen. The presenter reads ids, user, device and paging
 * settings from the view on each call. It answers through paired success and failure callbacks:
 * setStrategy and getStrategyFailure, getCommentSuccess and getCommentFailure,
 * onDeleteCommentSuccess and onDeleteCommentFail. In StrategyDetailPresenter, onDestroy ends the
 * pairing, and no callback reaches the view after it.
 */
package com.selsavex.android.domain.strategy;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.strategy.StrategyDetail;
import com.selsavex.android.domain.IUiView;

/**
 * A strategy article or topic: the detail, its comments, collect and like.
 */
public interface IStrategyDetailPresenter {

    void setView(IStrategyDetailView view);

    void getStrategyDetail();

    void getComment();

    void collectStrategy();

    void deleteComment(String userId, String commentId);

    void voteAdd(String entityType, String id);

    void voteCancel(String entityType, String id);

    void onDestroy();

    interface IStrategyDetailView extends IUiView {
        int strategyId();

        int strategyType();

        String userId();

        String device();

        String getAppVersion();

        /**
         * Read before each collect request to choose between adding and cancelling.
         */
        boolean isCollected();

        void setStrategy(StrategyDetail strategyDetail);

        void getStrategyFailure();

        /**
         * collectCount below 0 means one less than shown.
         */
        void setCollected(boolean collected, int collectCount);

        /**
         * StrategyDetailPresenter calls this only after an add has succeeded, never after a
         * cancel.
         */
        void addUserCoins();

        String getTargetId();

        String getTargetObject();

        boolean getIsSpecialQuery();

        int getRefreshPageSize();

        void getCommentSuccess(CommentResponse body);

        void getCommentFailure();

        void onDeleteCommentSuccess(BaseResult result);

        void onDeleteCommentFail();

        void showToast(String msg);
    }
}
