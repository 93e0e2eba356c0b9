/*
 * Lists a user's diaries or a diary category, and handles favorites, likes and deletion.
 * NewestDiaryListInteractor's listener callbacks are relayed to the view. Requests that load or
 * delete show progress first, and their matching success and failure callbacks hide it.
 * onViewDestroy drops both the interactor and the view; afterwards the guarded requests, and every
 * callback that uses the view, do nothing.
 */
package com.selsavex.android.domain.diary;

import com.selsavex.android.data.api.diary.INewestDiaryListInteractor;
import com.selsavex.android.data.api.diary.NewestDiaryListInteractor;
import com.selsavex.android.data.entity.collect.CollectModel;
import com.selsavex.android.data.entity.diary.NewestDiaryListResponse;

public class NewestDiaryListPresenter implements INewestDiaryListPresenter, INewestDiaryListInteractor.INewestDiaryListApiListener {

    private INewestDiayListView view;
    /**
     * Created with the field so that the constructor can register this presenter as its listener.
     */
    private INewestDiaryListInteractor interactor = new NewestDiaryListInteractor();


    @Override
    public void setView(INewestDiayListView view) {
        this.view = view;
    }

    @Override
    public void onViewDestroy() {
        interactor = null;
        view = null;
    }

    @Override
    public void getUserDiary(String uid) {
        if (view != null) {
            view.showProgress();
        }
        if (interactor != null) {
            interactor.getUserDiary(uid);
        }
    }

    @Override
    public void getSpecifiedDiary(int catId, String uid) {
        if (view != null) {
            view.showProgress();
        }
        if (interactor != null) {
            interactor.getSpecifiedDiary(catId, uid);
        }
    }

    /**
     * collect set to true adds the diary to favorites and false removes it. No progress is shown,
     * and the view hears back only through the success callbacks.
     */
    @Override
    public void collectOption(boolean collect, int liveDiaryId, String uid) {
        if (interactor != null) {
            if (collect) {
                interactor.addFavoriteDiary(liveDiaryId, uid);
            } else {
                interactor.removeFavoriteDiary(liveDiaryId, uid);
            }
        }
    }

    @Override
    public void likeDiary(int liveDiaryId, boolean like, String uid) {
        // Calls the interactor without a null check, so it must only be called before
        // onViewDestroy. like set to true sends a like; false removes it.
        if (like) {
            interactor.likeDiary(liveDiaryId, uid);
        } else {
            interactor.unLikeDiary(liveDiaryId, uid);
        }
    }

    @Override
    public void deleteDiary(int liveId, String userId) {
        if (view != null) {
            view.showProgress();
        }
        if (interactor != null) {
            interactor.deleteDiary(liveId, userId);
        }
    }

    @Override
    public void changeCoverImage() {
        // Uses the view directly, so setView must have been called and onViewDestroy not yet.
        view.onCoverImageChange();
    }

    /**
     * Registration must happen before any request, because replies reach the view only through
     * this listener.
     */
    public NewestDiaryListPresenter() {
        interactor.setListener(this);
    }


    @Override
    public void onGetUserDiaryFail() {
        //列表获取失败
        if (view != null) {
            view.hideProgress();
            view.onGetUserDiaryFail();
        }
    }

    @Override
    public void onGetUserDiarySuccess(NewestDiaryListResponse list) {
        if(view != null) {
            view.hideProgress();
            // A status other than exactly "success", including a null one, calls
            // navigateToWriteDairy instead of showing the list. A null response itself is not
            // guarded.
            if ("success".equals(list.getStatus())) {
                view.onGetUserDiarySuccess(list);
            } else {
                view.navigateToWriteDairy();
            }
        }
    }

    @Override
    public void onGetSpecDiaryFail() {
        //获取指定列表失败
        if (view != null) {
            view.hideProgress();
            view.onGetSpecDiaryFail();
        }
    }

    @Override
    public void onGetSpecDiarySuccess(NewestDiaryListResponse list) {
        if (view != null) {
            view.hideProgress();
            view.onGetSpecDiarySuccess(list);
        }
    }

    @Override
    public void onAddFavoriteDiarySuccess(CollectModel model) {
        //收藏成功
        if (view != null) {
            view.onAddFavoriteDiarySuccess(model);
        }
    }

    @Override
    public void onAddFavoriteDiaryFailure() {
        if (view != null) {
        }
    }

    @Override
    public void onRemFavoriteDiarySuccess(CollectModel model) {
        //取消收藏成功
        if (view != null) {
            view.onRemFavoriteDiarySuccess(model);
        }
    }

    @Override
    public void onRemFavoriteDiaryFailure() {
        if (view != null) {
        }
    }

    @Override
    public void onlikeDiarySuccess(CollectModel model) {

    }

    @Override
    public void onLikeDiaryFailure() {

    }

    @Override
    public void onUnlikeDiarySuccess(CollectModel model) {

    }

    @Override
    public void onUnLikeDiaryFailure() {

    }

    @Override
    public void onDeleteDiaryFailure() {
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onDeleteDiarySuccess() {
        // Progress is hidden on both outcomes, but only success is reported to the view.
        if (view != null) {
            view.hideProgress();
            view.onDeleteDiarySuccess();
        }
    }
}
