package com.selsavex.android.domain.designcase;

/**
 * Holds the browser screen; the pictures come with the screen's intent, so nothing is requested.
 */
public class CaseBrowsePresenter implements ICaseBrowsePresenter {

    private IProductBrowseView view;

    @Override
    public void setView(IProductBrowseView view) {
        this.view = view;
    }
}
