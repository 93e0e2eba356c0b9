/*
 * Contract between a show-home post screen and its presenter. The presenter methods are the user's
 * actions and loads. The view supplies the ids and request bodies the presenter needs (getId,
 * getVoteJson, getAttentionUserId, getDeleteJson) and takes each answer through a matching setter.
 */
package com.selsavex.android.domain.showhome;

import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.ShowHomeDetailResult;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.IUiView;

/**
 * One show-home post: its detail, collect, like, follow, delete and the recommended posts below it.
 */
public interface IShowHomeDetailPresenter {

    void setView(IShowHomeDetailView view);

    void getDetails(String id);

    void getSpecialDetails(String json);

    void share();

    void collect();

    void unCollect();

    /**
     * doLike and doNotLike take the post itself, which the view turns into a request body through
     * getVoteJson.
     */
    void doLike(ShowHomeEntity entity);

    void doNotLike(ShowHomeEntity entity);

    void payAttention();

    void deleteSH();

    void getRecmdShowHomes(String json);

    /**
     * Drops the view and the interactor; later calls do nothing.
     */
    void clean();

    interface IShowHomeDetailView extends IUiView {

        String getUserId_2();

        String getId();

        String getVoteJson(ShowHomeEntity entity);

        String getAttentionUserId();

        boolean getAttentionState();

        String getDeleteJson();

        void doShare();

        void setDetailInfo(ShowHomeDetailResult result);

        void setCollectState(CollectResult result);

        void setVoteState(VoteResult result);

        void setAttentionState(Boolean followed);

        /**
         * Takes the recommended posts fetched by getRecmdShowHomes; they use the same
         * ShowHomeSearchResult type as list searches.
         */
        void setSearchResult(ShowHomeSearchResult result);

        void deleteSuccess();

        void showFailedToast();
    }
}
