package com.selsavex.android.domain.mine.score;

import com.selsavex.android.data.entity.score.DesignerScoreResult;
import com.selsavex.android.domain.IUiView;

/**
 * The designer's score page: the total, the latest records and the links to details and rules.
 */
public interface IMyScorePresenter {

    void setView(IMyScoreView view);

    void getDesignerScore();

    void viewScoreDetail();

    void viewScoreRules();

    interface IMyScoreView extends IUiView {
        /**
         * The request body: {"user_id"}.
         */
        String getParamJson();

        void setResult(DesignerScoreResult result);

        void goToScoreDetailPage();

        void goToScoreRulesPage();
    }
}
