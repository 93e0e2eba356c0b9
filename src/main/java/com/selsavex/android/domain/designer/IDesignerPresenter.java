/*
 * Presenter contract for a designer's page. The view supplies the user, designer id, app version,
 * paging and follow state. It receives the designer and a page of the designer's cases, each with
 * a failure callback, and the follow answer, which has none.
 */
package com.selsavex.android.domain.designer;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.designcase.detail.HomePageCaseResult;

/**
 * A designer's page: the designer, the designer's cases and following the designer.
 */
public interface IDesignerPresenter {

    void getDesigner();

    void getDesignCaseOfDesigner();

    void attention();

    void setView(IDesignerView view);

    interface IDesignerView {
        String getUserId_2();

        int getDesignerId();

        String getAppVersion();

        int getPageIndex();

        int getPageSize();

        boolean isAttention();

        void setDesigner(Designer designer);

        void getDesignerFailure();

        void setDesignCases(HomePageCaseResult result);

        void getDesignCasesFailure();

        void setFollow(FollowResult result);
    }
}
