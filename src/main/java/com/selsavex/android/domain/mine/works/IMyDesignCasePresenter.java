package com.selsavex.android.domain.mine.works;

import com.selsavex.android.data.entity.works.DesignCaseListResult;
import com.selsavex.android.domain.IUiView;

/**
 * Pictures of the designer's own design cases, page by page.
 */
public interface IMyDesignCasePresenter {

    void setView(IMyDesignCaseView view);

    void getDesignCaseList();

    interface IMyDesignCaseView extends IUiView {
        String getDesignerId();

        /**
         * The page request body: {"page_index","page_size"}.
         */
        String getParamsJson();

        void showResult(DesignCaseListResult result);
    }
}
