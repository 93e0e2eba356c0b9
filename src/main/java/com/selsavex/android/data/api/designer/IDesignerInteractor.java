/*
 * Declares the designer-page requests, and each one answers to the typed OnApiListener passed with
 * it.
 */
package com.selsavex.android.data.api.designer;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.designcase.detail.HomePageCaseResult;
import com.selsavex.android.data.entity.home.InspirationDataList;

/**
 * A designer's detail, cases and inspiration pictures, and following the designer.
 */
public interface IDesignerInteractor {

    void getDesigner(int id, int designerId, String appVersion, OnApiListener<Designer> listener);

    void getDesignCaseOfDesigner(int id, int page, int pageSize, OnApiListener<HomePageCaseResult> listener);

    void attention(int id, int designerId, boolean isFollowed, OnApiListener<FollowResult> listener);

    /**
     * Check the argument order: pageSize comes before page here, the reverse of
     * getDesignCaseOfDesigner, and visitId comes after the listener.
     */
    void getInsPiration(int id, int pageSize, int page, OnApiListener<InspirationDataList> listener, int visitId);
}
