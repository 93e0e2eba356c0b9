package com.selsavex.android.domain.diary;

import com.evvalio.jiagallery.base.core.IPresenter;

/**
 * What every old decoration diary screen's presenter offers.
 */
public interface IDiaryPresenter extends IPresenter {

    void share();

    interface IDiaryView {
        String getDiaryId();

        String getUserId_2();

        int getDiaryCollectEntityType();

        void navigateToLogin();

        void share();
    }

    /**
     * A screen with a collect button that shows the collected state and count.
     */
    interface ICollectableDiaryView extends IDiaryView {
        boolean isCollected();

        void setCollection(boolean isCollected, int collectedCount);

        void collected(boolean isCollected);

        void setbCollecting(boolean isCollecting);
    }
}
