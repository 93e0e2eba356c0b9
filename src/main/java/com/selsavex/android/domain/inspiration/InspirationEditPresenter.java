/*
 * Drives an inspiration edit screen through a single interactor: it loads filter data and an
 * existing inspiration, creates or updates one, and deletes one. Each request shows progress on
 * the view. Each success or failure callback hides it, and successes also pass their result or a
 * completion signal to the view. The constructor registers the presenter as the interactor's
 * listener. Every step checks both view and interactor for null, so after onViewDestroy requests
 * are skipped and late callbacks reach nothing.
 */
package com.selsavex.android.domain.inspiration;

import com.selsavex.android.data.api.inspiration.IInspirationEditInteractor;
import com.selsavex.android.data.api.inspiration.InspirationEditInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.inspiration.InspirationDetail;

public class InspirationEditPresenter implements IInspirationEditPresenter, IInspirationEditInteractor.ApiListener {

    private IInspirationEditView view;
    private IInspirationEditInteractor interactor = new InspirationEditInteractor();

    @Override
    public void onViewDestroy() {
        // Only this presenter's reference is cleared and no listener is unregistered, so a
        // callback that still arrives falls through the null-view checks.
        this.setInteractor(null);
        this.setView(null);
    }

    @Override
    public void getFilterData() {
        if (view != null) {
            view.showProgress();
        }
        if (interactor != null) {
            interactor.getFilterData();
        }
    }

    @Override
    public void getInspiration(int id) {
        if (view != null) {
            view.showProgress();
        }
        if (interactor != null) {
            interactor.getInspiration(id);
        }
    }

    @Override
    public void submit(String params, boolean isUpdate) {
        if (view != null) {
            view.showProgress();
        }

        if (interactor != null) {
            // True sends params to update and false sends them to create; both successes end in
            // the same view.onSubmitSuccess call, so the view cannot tell them apart.
            if (isUpdate) {
                interactor.update(params);
            } else {
                interactor.create(params);
            }
        }
    }

    /**
     * pictureId is handed to the interactor as is. onDeleteSuccess does not return it to the view.
     */
    @Override
    public void delete(String designerId, int pictureId) {
        if (view != null) {
            view.showProgress();
        }
        if (interactor != null) {
            interactor.deleteInspiration(designerId, pictureId);
        }
    }

    @Override
    public void setView(IInspirationEditView view) {
        this.view = view;
    }

    public InspirationEditPresenter() {
        interactor.setListener(this);
    }

    /**
     * A replacement interactor does not get setListener called on it here, so it reports back to
     * this presenter only if the caller wires its listener.
     */
    public void setInteractor(IInspirationEditInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onFilterDataFailed() {
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onFilterDataSuccess(FilterResult result) {
        if (view != null) {
            view.hideProgress();
            view.setFilterResult(result);
        }
    }

    @Override
    public void onInspirationFailed() {
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onInspirationSuccess(InspirationDetail detail) {
        if (view != null) {
            view.hideProgress();
            view.setInspirationDetail(detail);
        }
    }

    @Override
    public void onCreateFail() {
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onCreateSuccess(BaseResult result) {
        if (view != null) {
            view.hideProgress();
            view.onSubmitSuccess();
        }
    }

    @Override
    public void onUpdateFail() {
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onUpdateSuccess(BaseResult result) {
        if (view != null) {
            view.hideProgress();
            view.onSubmitSuccess();
        }
    }

    @Override
    public void onDeleteFail() {
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onDeleteSuccess(BaseResult result) {
        if (view != null) {
            view.hideProgress();
            view.onDeleteSuccess();
        }
    }
}
