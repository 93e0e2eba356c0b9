package com.selsavex.android.data.api;

/**
 * Result of one request: the parsed answer, or the failure.
 */
public interface CallBack<T, E> {

    void onApiResponse(T response);

    void onApiFail(E error);
}
