package com.selsavex.android.data.api.newdiary;

import com.selsavex.android.data.api.listener.OnApiListener;

public interface IReleaseInteractor {

    void setListener(OnApiListener listener);

    /**
     * json is the whole diary as the release screen builds it; status 1 releases, 2 saves a draft.
     */
    void doRelease(String json);
}
