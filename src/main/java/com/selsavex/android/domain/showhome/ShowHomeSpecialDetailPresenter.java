/*
 * Forwards campaign-screen actions to a ShowHomeInteractor and funnels every answer through the
 * single OnApiListener pair, onApiSuccess and onApiFailed. onApiSuccess picks the view method by
 * the class of the result. The interactor is created with the presenter and registered as its
 * listener in the constructor, so setView is the only setup left. Without a view, each action
 * returns before any request.
 */
package com.selsavex.android.domain.showhome;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.showhome.ShowHomeInteractor;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.selsavex.android.data.entity.showhome.ShowHomeSpecialDetailResult;
import com.selsavex.android.data.entity.showhome.VoteResult;

/**
 * Presenter of a collection campaign screen and of its post lists. Answers are routed to the view
 * by their class.
 */
public class ShowHomeSpecialDetailPresenter implements IShowHomeSpecialDetailPresenter, OnApiListener {

    private IShowHomeSpecialDetailView view;

    /**
     * One interactor per presenter. It reports to this object, not to the view, so the class
     * switch in onApiSuccess is the only route from an answer to the view.
     */
    private ShowHomeInteractor interactor = new ShowHomeInteractor();

    public ShowHomeSpecialDetailPresenter() {
        interactor.setListener(this);
    }

    @Override
    public void setView(IShowHomeSpecialDetailView view) {
        this.view = view;
    }

    @Override
    public void getSpecialDetails(String json) {
        if (view == null) {
            return;
        }
        // Only the detail load turns the progress on; list and vote requests run without it.
        view.showProgress();
        interactor.showHomeSpecialDetail(json);
    }

    @Override
    public void getShowHomeList(String json) {
        if (view == null) {
            return;
        }
        interactor.showHomeCampaignSearch(json);
    }

    @Override
    public void doLike(ShowHomeEntity entity) {
        if (view == null) {
            return;
        }
        interactor.voteAdd(view.getVoteJson(entity));
    }

    @Override
    public void doNotLike(ShowHomeEntity entity) {
        if (view == null) {
            return;
        }
        interactor.voteCancel(view.getVoteJson(entity));
    }

    @Override
    public void onApiSuccess(Object result) {
        if (view == null) {
            return;
        }
        // Checked by class because detail, list and vote answers all arrive here; a result of any
        // other class is ignored.
        if (result instanceof ShowHomeSpecialDetailResult) {
            view.hideProgress();
            view.setDetailInfo((ShowHomeSpecialDetailResult) result);
        } else if (result instanceof ShowHomeSearchResult) {
            view.hideProgress();
            view.setShowHomeList((ShowHomeSearchResult) result);
        } else if (result instanceof VoteResult) {
            // Vote answers leave the progress alone, since doLike and doNotLike never start it.
            view.setVoteState((VoteResult) result);
        }
    }

    @Override
    public void onApiFailed() {
        if (view == null) {
            return;
        }
        // onApiFailed cannot tell which request failed, so every kind of failure hides the
        // progress and shows the same toast.
        view.hideProgress();
        view.showFailedToast();
    }
}
