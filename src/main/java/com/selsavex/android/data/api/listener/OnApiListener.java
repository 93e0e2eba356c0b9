package com.selsavex.android.data.api.listener;

/**
 * Untyped result listener of the interactors: the presenter tells the results apart by their
 * class.
 */
public interface OnApiListener {
    void onApiSuccess(Object response);

    void onApiFailed();
}
