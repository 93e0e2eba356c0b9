package com.selsavex.android.data.api.diary;

import com.android.volley.Request;
import com.selsavex.android.data.NetworkManager;

/**
 * Puts the diary banner request on the shared queue; the answer goes to the request's own
 * listener.
 */
public class BannerInteractor implements IBannerInteractor {

    @Override
    public void getBanner(Request<?> request) {
        NetworkManager.getRequestQueue().add(request);
    }
}
