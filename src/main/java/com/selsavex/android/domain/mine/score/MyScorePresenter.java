/*
 * Posts the view's user body to the designer score endpoint and passes the parsed result to
 * setResult; the two navigation methods send nothing and only forward to the view. Each method
 * does nothing when no view is set.
 */
package com.selsavex.android.domain.mine.score;

import com.selsavex.android.data.entity.score.DesignerScoreResult;
import com.selsavex.android.domain.BaseUiPresenter;

/**
 * Loads the designer score and opens its detail and rule pages.
 */
public class MyScorePresenter extends BaseUiPresenter<IMyScorePresenter.IMyScoreView> implements IMyScorePresenter {

    @Override
    public void getDesignerScore() {
        if (view == null) {
            return;
        }
        view.showProgress();
        post(String.format("%s/hybrid/designer/score", "http://wap.example/v1.2.4"), view.getParamJson(),
                DesignerScoreResult.class, new Answer<DesignerScoreResult>() {
                    @Override
                    public void onAnswer(DesignerScoreResult result) {
                        view.setResult(result);
                    }
                });
    }

    @Override
    public void viewScoreDetail() {
        // Guarded the same way as the request, so a call after the view is gone is ignored.
        if (view != null) {
            view.goToScoreDetailPage();
        }
    }

    @Override
    public void viewScoreRules() {
        if (view != null) {
            view.goToScoreRulesPage();
        }
    }
}
