package com.selsavex.android.domain.home.homepage;

import com.selsavex.android.data.entity.DailyRecmdResult;
import com.selsavex.android.data.entity.Label;
import com.selsavex.android.data.entity.home.StyleResult;

import java.util.List;

/**
 * The recommended feed ("推荐") of the discover tab, with its custom rows.
 */
public interface IHomePresenter extends INewHomePresenter {

    void setView(IHomeView view);

    void getRecommendList();

    /**
     * The room labels of the "find inspiration" row.
     */
    void getSpaceLabels();

    /**
     * The style interests of a device whose user is not logged in.
     */
    void getStyle(String deviceId);

    void getDailyRecmd();

    interface IHomeView extends INewHomeView {

        void setSpaceLabels(List<Label> labels);

        void setStyle(StyleResult styleResult);

        void setDailyRecmd(DailyRecmdResult dailyRecmdResult);
    }
}
