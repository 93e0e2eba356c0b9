package com.selsavex.android.domain.mine.works;

import com.selsavex.android.data.entity.works.DesignCaseListResult;

/**
 * Pictures of the designer's own design cases, page by page.
 */
public interface IMyDesignCasePresenter {

    void setView(IMyDesignCaseView view);

    void getDesignCaseList();

    interface IMyDesignCaseView {
        void showProgress();

        void hideProgress();

        void showFailedToast();

        String getDesignerId();

        /**
         * The page request body: {"page_index","page_size"}.
         */
        String getParamsJson();

        void showResult(DesignCaseListResult result);
    }
}
