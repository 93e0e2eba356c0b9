package com.selsavex.android.domain.capthca;

/**
 * Presenter of the picture captcha dialog.
 */
public interface ICaptchaPresenter {
    void setView(ICaptchaView view);

    /**
     * Asks for a new picture; the answer reaches the view's onGetCaptcha* callbacks.
     */
    void changeValidateCode();
}
