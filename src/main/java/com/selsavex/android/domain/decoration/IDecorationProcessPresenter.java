package com.selsavex.android.domain.decoration;

import com.selsavex.android.data.entity.new_strategy.SecondaryStrategyResult;

/**
 * The decoration process / space / style article lists.
 */
public interface IDecorationProcessPresenter {

    /**
     * Loads a list: path "stage", "space" or "style", json the request body.
     */
    void getDecorationProcessData(String path, String json);

    /**
     * Follows (isAttention false) or unfollows (true) the author with the given id.
     */
    void attention(String targetUserId, boolean isAttention);

    interface IDecorationPresenterView {

        void hideProgress();

        void showFailedToast();

        void setDecorationProcess(SecondaryStrategyResult result);

        String getUserId_2();
    }
}
