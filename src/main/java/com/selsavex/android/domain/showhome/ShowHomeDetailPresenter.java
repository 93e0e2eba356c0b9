/*
 * Runs the show-home detail screen: loading details, collecting, voting, following, deleting and
 * fetching recommendations through one ShowHomeInteractor whose listener is this presenter.
 * onApiSuccess routes each reply by its result type to the matching view setter. clean drops both
 * the view and the interactor, after which every method that checks them returns early and late
 * replies are ignored.
 */
package com.selsavex.android.domain.showhome;

import android.text.TextUtils;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.showhome.ShowHomeInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.ShowHomeDetailResult;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.selsavex.android.data.entity.showhome.VoteResult;

public class ShowHomeDetailPresenter implements IShowHomeDetailPresenter, OnApiListener {

    private IShowHomeDetailView view;

    private ShowHomeInteractor interactor = new ShowHomeInteractor();

    public ShowHomeDetailPresenter() {
        interactor.setListener(this);
    }

    @Override
    public void setView(IShowHomeDetailView mView) {
        this.view = mView;
    }

    @Override
    public void getDetails(String id) {
        if (view == null || interactor == null) {
            return;
        }
        view.showProgress();
        interactor.showHomeDetail(id, view.getUserId_2());
    }

    @Override
    public void getSpecialDetails(String json) {
        if (view == null || interactor == null) {
            return;
        }
        view.showProgress();
        interactor.showHomeSpecialDetail(json);
    }

    @Override
    public void share() {
        if (view == null) {
            return;
        }
        view.doShare();
    }

    @Override
    public void collect() {
        if (view == null || interactor == null) {
            return;
        }
        view.showProgress();
        interactor.collectShowHome(view.getUserId_2(), view.getId());
    }

    @Override
    public void unCollect() {
        if (view == null || interactor == null) {
            return;
        }
        view.showProgress();
        interactor.unCollectShowHome(view.getUserId_2(), view.getId());
    }

    @Override
    public void doLike(ShowHomeEntity entity) {
        if (view == null || interactor == null) {
            return;
        }
        // Votes show no progress, and onApiSuccess does not hide it for a VoteResult either.
        interactor.voteAdd(view.getVoteJson(entity));
    }

    @Override
    public void doNotLike(ShowHomeEntity entity) {
        if (view == null || interactor == null) {
            return;
        }
        interactor.voteCancel(view.getVoteJson(entity));
    }

    @Override
    public void payAttention() {
        if (view == null || interactor == null) {
            return;
        }
        view.showProgress();
        // The view supplies the current attention state, but it is the returned FollowResult, not
        // this state, that decides what setAttentionState receives.
        interactor.attention(view.getUserId_2(), view.getAttentionUserId(), view.getAttentionState());
    }

    @Override
    public void deleteSH() {
        if (view == null || interactor == null) {
            return;
        }
        view.showProgress();
        interactor.deleteShowHome(view.getDeleteJson());
    }

    @Override
    public void getRecmdShowHomes(String json) {
        // An empty or null json sends nothing and shows no progress.
        if (!TextUtils.isEmpty(json)) {
            interactor.getRecmdShowhomes(json);
        }
    }

    @Override
    public void clean() {
        // After this, replies still in flight reach onApiSuccess or onApiFailed and return at the
        // null view check.
        view = null;
        interactor = null;
    }

    @Override
    public void onApiSuccess(Object result) {
        if (view == null) {
            return;
        }
        // BaseResult is tested last, and any result reaching that branch is treated as a
        // successful delete, so the more specific types must stay above it.
        if (result instanceof ShowHomeDetailResult) {
            view.hideProgress();
            view.setDetailInfo((ShowHomeDetailResult) result);
        } else if (result instanceof CollectResult) {
            view.hideProgress();
            view.setCollectState((CollectResult) result);
        } else if (result instanceof VoteResult) {
            // Vote and search results leave progress as it is, matching doLike, doNotLike and
            // getRecmdShowHomes, which never show it.
            view.setVoteState((VoteResult) result);
        } else if (result instanceof FollowResult) {
            view.hideProgress();
            // A follow type above zero sets attention to true; 0 or a negative value sets it to
            // false.
            view.setAttentionState(((FollowResult) result).getFollowType() > 0);
        } else if (result instanceof ShowHomeSearchResult) {
            view.setSearchResult((ShowHomeSearchResult) result);
        } else if (result instanceof BaseResult) {
            view.hideProgress();
            view.deleteSuccess();
        }
    }

    @Override
    public void onApiFailed() {
        if (view == null) {
            return;
        }
        view.hideProgress();
        // Every failure hides progress and shows the failure toast, including a vote or
        // recommendation request that showed no progress.
        view.showFailedToast();

    }
}
