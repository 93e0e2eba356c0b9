package com.selsavex.android.domain;

/**
 * What a presenter of the domain layer may ask of any screen it drives, besides the screen's own
 * callbacks: the progress indicator and the generic failure message. A screen that also takes a
 * message text declares showToast(String) in its own view interface.
 */
public interface IUiView {
    void showProgress();

    void hideProgress();

    void showFailedToast();
}
