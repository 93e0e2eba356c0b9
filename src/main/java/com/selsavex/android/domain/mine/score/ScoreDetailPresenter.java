/*
 * Posts the view's paging body, which also carries the user id, to the score detail endpoint and
 * passes each page to setResult. Nothing is sent when no view is set, and progress is shown before
 * each request.
 */
package com.selsavex.android.domain.mine.score;

import com.selsavex.android.data.entity.score.ScoreDetailsResult;
import com.selsavex.android.domain.BaseUiPresenter;

/**
 * Loads one page of score records per call.
 */
public class ScoreDetailPresenter extends BaseUiPresenter<IScoreDetailPresenter.IScoreDetailView>
        implements IScoreDetailPresenter {

    @Override
    public void getScoreDetails() {
        if (view == null) {
            return;
        }
        view.showProgress();
        post(String.format("%s/hybrid/designer/score/detail", "http://wap.example/v1.2.4"), view.getParamJson(),
                ScoreDetailsResult.class, new Answer<ScoreDetailsResult>() {
                    @Override
                    public void onAnswer(ScoreDetailsResult result) {
                        view.setResult(result);
                    }
                });
    }
}
