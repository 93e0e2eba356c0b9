package com.selsavex.android.domain.decoration;

import com.selsavex.android.data.entity.home.AvatarListResult;
import com.selsavex.android.data.entity.home.GoldDesignResult;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyResult;

/**
 * The decoration tab (and the designer search list): gold designers, the strategy head and the
 * circle avatars.
 */
public interface IDecorationPresenter {

    void setView(IDecorationPresenterView view);

    void getGoldDesignerList();

    void getHomeStrategyData();

    void getAvatarList();

    /**
     * A designer search; json is the whole request body.
     */
    void getDesignerSearchList(String json);

    interface IDecorationPresenterView {

        void showProgress();

        void hideProgress();

        void showFailedToast();

        void setGoldDesignerResult(GoldDesignResult result);

        void setHomeStrategyResult(HomeStrategyResult result);

        void setHomeAcatarListResult(AvatarListResult result);
    }
}
