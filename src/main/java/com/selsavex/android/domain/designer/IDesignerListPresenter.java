/*
 * Presenter contract for recommended designer lists. getDesignerList sends the body from
 * getParams_2, and the answer reaches the view as a plain list or a recommended list. Follow
 * answers come back as a FollowResult for one designer and a BaseResult for following all.
 */
package com.selsavex.android.domain.designer;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.home.DesignerListResult;
import com.selsavex.android.data.entity.home.RecommendDesignResult;
import com.selsavex.android.domain.IUiView;

/**
 * Lists of recommended designers, with follow and follow-all.
 */
public interface IDesignerListPresenter {

    void getDesignerList();

    void setView(IDesignerListView view);

    interface IDesignerListView extends IUiView {
        /**
         * The JSON body of the list request.
         */
        String getParams_2();

        void setListResult(DesignerListResult result);

        void setRecommendListResult(RecommendDesignResult result);

        void setAttention(FollowResult result);

        void setAllAttention(BaseResult result);
    }
}
