/*
 * Requests one page of the designer's design case pictures, with the designer id in the URL path
 * and the paging body from the view. Unlike the other presenters here, it shows no progress before
 * posting.
 */
package com.selsavex.android.domain.mine.works;

import com.selsavex.android.data.entity.works.DesignCaseListResult;
import com.selsavex.android.domain.BaseUiPresenter;

/**
 * Loads one page of the designer's design case pictures per call.
 */
public class MyDesignCasePresenter extends BaseUiPresenter<IMyDesignCasePresenter.IMyDesignCaseView>
        implements IMyDesignCasePresenter {

    @Override
    public void getDesignCaseList() {
        if (view == null) {
            return;
        }
        // For example designer id 42 gives a path ending in
        // /hybrid/designer/42/design-case/pictures.
        String url = String.format("%s/hybrid/designer/%s/design-case/pictures", "http://wap.example/v1.2.4", view.getDesignerId());
        post(url, view.getParamsJson(), DesignCaseListResult.class, new Answer<DesignCaseListResult>() {
            @Override
            public void onAnswer(DesignCaseListResult result) {
                view.showResult(result);
            }
        });
    }
}
