/*
 * Contract for loading newest live-diary pages: set a listener, then request a list; the answer
 * returns through the success or failure callback.
 */
package com.selsavex.android.data.api.home.diary;

import com.selsavex.android.data.entity.home.NewestDiaryResponse;

/**
 * Requests of the newest live-diary list.
 */
public interface INewestDiaryInteractor {

    void setListener(INewestDiaryApiListener listener);

    void getNewestDiaryList(String params);

    interface INewestDiaryApiListener {

        void onGetNewestDiarySuccess(NewestDiaryResponse response);

        void onGetNewestDiaryFailed();
    }
}
