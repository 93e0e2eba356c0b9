package com.evvalio.jiagallery.network;

/**
 * Answer of one request made through RequestUtil: the parsed result, or what went wrong (the
 * Volley error or the failed result).
 */
public interface CallBack<T> {

    void onSuccess(T result);

    void onFailed(Object error);
}
