package com.selsavex.android.domain.designcase;

import com.selsavex.android.domain.IUiView;

/**
 * The full-screen picture browser of a case or a diary.
 */
public interface ICaseBrowsePresenter {

    void setView(IProductBrowseView view);

    interface IProductBrowseView extends IUiView {
    }
}
