package com.evvalio.jiagallery.login2;

/**
 * A third-party sign-in (QQ, WeChat, Weibo). login() starts it; the result reaches the
 * AuthorizeListener given to the implementation.
 */
public interface Authorize {
    void login();
}
