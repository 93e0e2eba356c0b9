/*
 * Contract for the magazine detail screen: the presenter reads the magazine id from the view and
 * returns the loaded result to it.
 */
package com.selsavex.android.domain.magazine;

import com.selsavex.android.data.entity.magazine.MagazineResult;
import com.selsavex.android.domain.IUiView;

/**
 * One magazine with its works.
 */
public interface IMagazinePresenter {

    void setView(IMagazineView view);

    void getMagazineDetails();

    interface IMagazineView extends IUiView {
        String getId();

        void setResult(MagazineResult result);
    }
}
