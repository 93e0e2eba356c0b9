package com.selsavex.android.data.api.mine.collection;

import com.android.volley.Request;
import com.selsavex.android.data.NetworkManager;

/**
 * Adds the collection list request to the shared queue; the request carries its own listener.
 */
public class CollectionInteractor implements IBaseCollectionInteractor {

    @Override
    public void load(Request<?> request) {
        if (request != null) {
            NetworkManager.getRequestQueue().add(request);
        }
    }
}
