package com.evvalio.jiagallery.base.core;

import android.content.Context;

/**
 * What a presenter may ask of the screen it drives.
 */
public interface IUiView {
    void showProgress();

    void hideProgress();

    void showToast(String msg);

    void showToast(int resId);

    String getPageId();

    String getName();

    Context getContext();
}
