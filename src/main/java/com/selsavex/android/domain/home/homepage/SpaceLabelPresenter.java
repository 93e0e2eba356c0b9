/*
 * Loads pages of the followed feed and of a style label's works, with request bodies read from the
 * view at call time. Both requests share one failure path. Each callback checks the view again, so
 * answers that arrive after setView(null) are dropped.
 */
package com.selsavex.android.domain.home.homepage;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.home.homepage.HomePageInteractor;
import com.selsavex.android.data.entity.home.FocusListResult;
import com.selsavex.android.data.entity.home.HomeStyleLabelResult;

/**
 * Loads the followed feed and style-label lists through HomePageInteractor. A failure hides the
 * progress and asks the view for its failure state.
 */
public class SpaceLabelPresenter implements ISpaceLabelPresenter {

    private final HomePageInteractor interactor;
    private ISpaceLabelView view;

    public SpaceLabelPresenter() {
        interactor = new HomePageInteractor();
    }

    @Override
    public void setView(ISpaceLabelView view) {
        this.view = view;
    }

    @Override
    public void getRecommendList() {
        // No view means no body to send, so the call returns early.
        if (view == null) {
            return;
        }
        interactor.getFocusList(view.getCommendListJson(), new OnApiListener<FocusListResult>() {
            @Override
            public void onApiSuccess(String tag, FocusListResult result) {
                if (view != null) {
                    view.setRecommendListResult(result);
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                // The followed feed and the style-label list fail the same way, through onFailure.
                onFailure();
            }
        });
    }

    @Override
    public void getHomeStyleLabelList() {
        if (view == null) {
            return;
        }
        interactor.getHomeStyleLabelList(view.getHomeStyleLabelJson(), new OnApiListener<HomeStyleLabelResult>() {
            @Override
            public void onApiSuccess(String tag, HomeStyleLabelResult result) {
                if (view != null) {
                    // This success path hides the progress itself before handing on the page; the
                    // followed-feed success path above does not.
                    view.hideProgress();
                    view.setHomeStyleLabelResult(result);
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                onFailure();
            }
        });
    }

    /**
     * Checks the view itself because it is called from both failure callbacks, which do not check
     * first.
     */
    private void onFailure() {
        if (view != null) {
            view.hideProgress();
            view.showFailedToast();
            view.setFailureView();
        }
    }
}
