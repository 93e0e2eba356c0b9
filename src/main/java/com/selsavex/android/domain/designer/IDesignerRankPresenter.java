package com.selsavex.android.domain.designer;

import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.RankResult;
import com.selsavex.android.data.entity.home.DesignerListResult;
import com.selsavex.android.domain.IUiView;

/**
 * A designer ranking: its detail, its designers page by page, follow and the share count.
 */
public interface IDesignerRankPresenter {

    void updateShareCount(int id);

    void getRankDetail(int id);

    void getDesignerList();

    void setView(IDesignerRankView view);

    interface IDesignerRankView extends IUiView {
        /**
         * The JSON body of the list request.
         */
        String getParams_2();

        void setListResult(DesignerListResult result);

        void setRankDetail(RankResult result);

        void setAttention(FollowResult result);
    }
}
