package com.selsavex.android.domain.home.diary;

import com.selsavex.android.data.entity.home.SwitchResult;
import com.selsavex.android.data.entity.showhome.ShowHomeCollectActResult;

/**
 * The post chooser: whether posting is rewarded now, and the running show-home campaign.
 */
public interface IFunctionPagePresenter {

    void setView(FunctionPageView view);

    void getRewardSwitchResult();

    void getShowHomeCollectAct();

    interface FunctionPageView {

        void setSwitchResult(SwitchResult result);

        void setCollectActResult(ShowHomeCollectActResult result);

        void showFailedToast();
    }
}
