package com.selsavex.android.domain.mine.score;

import com.selsavex.android.data.entity.score.ScoreDetailsResult;
import com.selsavex.android.domain.IUiView;

/**
 * All score records of the designer, page by page.
 */
public interface IScoreDetailPresenter {

    void setView(IScoreDetailView view);

    void getScoreDetails();

    interface IScoreDetailView extends IUiView {
        /**
         * The page request body: {"page_index","page_size","user_id"}.
         */
        String getParamJson();

        void setResult(ScoreDetailsResult result);
    }
}
