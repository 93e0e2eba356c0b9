package com.selsavex.android.data.api.mine.collection;

import com.android.volley.Request;

/**
 * Sends the list request a collection presenter built.
 */
public interface IBaseCollectionInteractor {

    void load(Request<?> request);
}
