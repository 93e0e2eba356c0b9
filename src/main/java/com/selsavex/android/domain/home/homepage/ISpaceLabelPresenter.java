package com.selsavex.android.domain.home.homepage;

import com.selsavex.android.data.entity.home.FocusListResult;
import com.selsavex.android.data.entity.home.HomeStyleLabelResult;

/**
 * Lists of the discover tab that are not the recommended feed: the followed feed ("关注") and the
 * works under a style label.
 */
public interface ISpaceLabelPresenter {

    void setView(ISpaceLabelView view);

    /**
     * One page of the followed feed, as the view's getCommendListJson describes it.
     */
    void getRecommendList();

    /**
     * One page of a style label's works, as the view's getHomeStyleLabelJson describes it.
     */
    void getHomeStyleLabelList();

    interface ISpaceLabelView {

        void showProgress();

        void hideProgress();

        void showFailedToast();

        String getAppVersion();

        String getChannel();

        String getHomeStyleLabelJson();

        String getCommendListJson();

        void setHomeStyleLabelResult(HomeStyleLabelResult result);

        void setRecommendListResult(FocusListResult result);

        /**
         * A request failed; the view shows what it has, or its empty view.
         */
        void setFailureView();
    }
}
