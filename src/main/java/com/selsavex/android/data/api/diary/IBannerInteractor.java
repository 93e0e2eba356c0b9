package com.selsavex.android.data.api.diary;

import com.android.volley.Request;

public interface IBannerInteractor {

    /**
     * Sends the banner request the presenter built.
     */
    void getBanner(Request<?> request);
}
