/*
 * Extends the head and city loading of NewHomePresenter with the feed's custom rows. Space labels
 * come through its own SpaceLabelInteractor, while style interests and daily pictures come through
 * the inherited interactor. It keeps its own IHomeView reference beside the one in the superclass,
 * so both setView overloads update both, and row answers reach the view only while that reference
 * is set.
 */
package com.selsavex.android.domain.home.homepage;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.home.designCase.SpaceLabelInteractor;
import com.selsavex.android.data.entity.DailyRecmdResult;
import com.selsavex.android.data.entity.designcase.SpaceLabelListResult;
import com.selsavex.android.data.entity.home.StyleResult;

/**
 * Presenter of the recommended feed: the head data and city data as NewHomePresenter loads them,
 * plus the feed pages, the inspiration labels, the style interests and the daily pictures.
 */
public class HomePresenter extends NewHomePresenter implements IHomePresenter {

    /**
     * Null when the view given to setView is only an INewHomeView; then the head data still
     * arrives but the row answers are dropped.
     */
    private IHomeView view;
    private final SpaceLabelInteractor spaceLabelInteractor;

    public HomePresenter() {
        super();
        spaceLabelInteractor = new SpaceLabelInteractor();
        spaceLabelInteractor.setApiListener(new SpaceLabelInteractor.OnSpaceLableApiListener() {
            @Override
            public void onApiSuccess(Object result) {
                // Other result types and failures leave the label row unchanged.
                if (view != null && result instanceof SpaceLabelListResult) {
                    view.setSpaceLabels(((SpaceLabelListResult) result).getRecords());
                }
            }

            @Override
            public void onApiFailed() {
            }
        });
    }

    @Override
    public void setView(IHomeView view) {
        super.setView(view);
        this.view = view;
    }

    @Override
    public void setView(INewHomeView view) {
        super.setView(view);
        // The check keeps a plain INewHomeView from being used where the extra row setters are
        // needed.
        this.view = view instanceof IHomeView ? (IHomeView) view : null;
    }

    @Override
    public void getSpaceLabels() {
        spaceLabelInteractor.getSpaceLableList();
    }

    @Override
    public void getStyle(String deviceId) {
        interactor.getStyle(deviceId, new OnApiListener<StyleResult>() {
            @Override
            public void onApiSuccess(String tag, StyleResult result) {
                if (view != null) {
                    view.setStyle(result);
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
            }
        });
    }

    @Override
    public void getDailyRecmd() {
        interactor.getDailyRecmd(new OnApiListener<DailyRecmdResult>() {
            @Override
            public void onApiSuccess(String tag, DailyRecmdResult result) {
                // A null result is skipped, as are failures, so the view keeps its current daily
                // pictures.
                if (view != null && result != null) {
                    view.setDailyRecmd(result);
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
            }
        });
    }
}
