/*
 * Forwards tab switches to the view, which picks the fragment for the checked button; no request
 * is made, and nothing happens without a view.
 */
package com.selsavex.android.domain.mine.works;

/**
 * Presenter of the designer's works page.
 */
public class MyWorksPresenter implements IMyWorksPresenter {

    private IMyWorksView view;

    @Override
    public void setView(IMyWorksView view) {
        this.view = view;
    }

    @Override
    public void switchTab(int checkId) {
        if (view != null) {
            view.queryCurrentTabFragment(checkId);
        }
    }
}
