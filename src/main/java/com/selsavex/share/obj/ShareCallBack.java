package com.selsavex.share.obj;

/**
 * Outcome of one share.
 */
public interface ShareCallBack {
    void shareSuccess();

    void shareFailed(MSG msg);
}
