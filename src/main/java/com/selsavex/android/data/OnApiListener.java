package com.selsavex.android.data;

/**
 * Result of one request. tag is the request's tag (its url); statusCode is the HTTP status, or -1
 * when no response came back.
 */
public interface OnApiListener<T> {
    void onApiSuccess(String tag, T result);

    void onApiFailure(String tag, int statusCode, Exception e);
}
