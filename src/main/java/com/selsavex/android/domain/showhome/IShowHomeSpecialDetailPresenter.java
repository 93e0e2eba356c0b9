/*
 * Contract for the campaign screen. getSpecialDetails and getShowHomeList take request bodies
 * built by the caller. The like methods take the post and ask the view for its vote body. Each
 * answer comes back through a setter on the view.
 */
package com.selsavex.android.domain.showhome;

import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.selsavex.android.data.entity.showhome.ShowHomeSpecialDetailResult;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.IUiView;

/**
 * A collection campaign (征集): its header, its posts and likes on them.
 */
public interface IShowHomeSpecialDetailPresenter {

    void setView(IShowHomeSpecialDetailView view);

    /**
     * Paired with setDetailInfo on the view, as getShowHomeList is with setShowHomeList and both
     * like methods with setVoteState.
     */
    void getSpecialDetails(String json);

    void getShowHomeList(String json);

    void doLike(ShowHomeEntity entity);

    void doNotLike(ShowHomeEntity entity);

    interface IShowHomeSpecialDetailView extends IUiView {

        void setDetailInfo(ShowHomeSpecialDetailResult result);

        void setShowHomeList(ShowHomeSearchResult result);

        void setVoteState(VoteResult result);

        String getVoteJson(ShowHomeEntity entity);

        void doShare();

        void navigateToLogin();

        void showFailedToast();
    }
}
