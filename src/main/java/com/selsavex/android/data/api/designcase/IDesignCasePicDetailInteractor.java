package com.selsavex.android.data.api.designcase;

import com.selsavex.android.data.entity.designcase.detail.DesignCasePicDetail;
import com.selsavex.android.data.entity.showhome.VoteResult;

/**
 * Requests of one design-case picture: its detail and its likes. Every answer goes to the listener
 * set with setListener.
 */
public interface IDesignCasePicDetailInteractor {

    void setListener(OnDesignCasePicApiListener listener);

    /**
     * json is {"id","user_id","comment_size"}.
     */
    void getDesignCaseDetail(String json);

    void voteAdd(String params);

    void voteCancel(String params);

    interface OnDesignCasePicApiListener {
        void onDesignCasePicApiSuccess(DesignCasePicDetail designCasePicDetail);

        void onDesignCasePicApiFailure();

        void onApiSuccess(VoteResult data);

        void onApiFailed();
    }
}
