/*
 * Links a collectable diary view to an anonymous AbsDiaryInteractor that it creates and listens to
 * itself. isCollection asks for the current state. collect adds or cancels depending on
 * view.isCollected(). The listener callbacks push each result back to the view. The inherited
 * interactor field is set in the constructor, so it is ready once a subclass's super() returns.
 */
package com.evvalio.jiagallery.decorationdiary;

import android.text.TextUtils;

import com.selsavex.android.data.api.diary.IDiaryInteractor;
import com.selsavex.android.domain.diary.IDiaryPresenter;

/**
 * Collect state and sharing of the old decoration diary picture pagers: asks for the collected
 * state, collects and un-collects, and shows the answers on the view.
 */
public abstract class AbsCollectDiaryPresenter extends AbsDiaryPresenter implements IDiaryInteractor.OnFavoriteDiaryListener {

    private final IDiaryPresenter.ICollectableDiaryView view;

    public AbsCollectDiaryPresenter(IDiaryPresenter.ICollectableDiaryView view) {
        super(view);
        this.view = view;
        // The empty anonymous body is enough to instantiate it, since AbsDiaryInteractor
        // implements every interactor method it needs.
        AbsDiaryInteractor diaryInteractor = new AbsDiaryInteractor() {
        };
        diaryInteractor.setListener(this);
        interactor = diaryInteractor;
    }

    public void isCollection() {
        // Without a diary id or user id no request is made, and the view keeps what it shows.
        if (TextUtils.isEmpty(view.getDiaryId()) || TextUtils.isEmpty(view.getUserId_2())) {
            return;
        }
        interactor.getFavoriteStatus(view.getDiaryId(), view.getUserId_2(), view.getDiaryCollectEntityType());
    }

    public void collect() {
        // Without a user the login screen opens; isCollection runs again when it returns.
        if (TextUtils.isEmpty(view.getUserId_2())) {
            view.navigateToLogin();
            return;
        }
        // Marks the view busy before the request; failures clear the mark with
        // setbCollecting(false), while successes report through collected.
        view.setbCollecting(true);
        // The view's current state picks the call: collected means cancel, otherwise add.
        if (view.isCollected()) {
            interactor.delFavoriteDiary(view.getDiaryId(), view.getUserId_2(), view.getDiaryCollectEntityType());
        } else {
            interactor.addFavoriteDiary(view.getDiaryId(), view.getUserId_2(), view.getDiaryCollectEntityType());
        }
    }

    @Override
    public void onAddFavoriteDiarySuccess() {
        view.collected(true);
    }

    @Override
    public void onAddFavoriteDiaryFailure() {
        view.setbCollecting(false);
    }

    @Override
    public void onDelFavoriteDiarySuccess() {
        view.collected(false);
    }

    @Override
    public void onDelFavoriteDiaryFailure() {
        view.setbCollecting(false);
    }

    /**
     * A failed status check is ignored, leaving the view unchanged.
     */
    @Override
    public void onGetFavortieStatusFailure() {
    }

    @Override
    public void onGetFavortieStatusSuccess(boolean isFavorite, int collectionCount) {
        view.setCollection(isFavorite, collectionCount);
    }
}
