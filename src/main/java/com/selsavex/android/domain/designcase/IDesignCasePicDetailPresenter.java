/*
 * Presenter contract for one picture of a design case: the view receives the picture detail or a
 * failure, and a vote answer or its failure.
 */
package com.selsavex.android.domain.designcase;

import com.selsavex.android.data.entity.designcase.detail.DesignCasePicDetail;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.IUiView;

/**
 * One picture of a design case, with its likes.
 */
public interface IDesignCasePicDetailPresenter {

    void setView(IDesignCasePicDetailView view);

    /**
     * json is {"id","user_id","comment_size"}.
     */
    void getDesignCaseByPic(String json);

    interface IDesignCasePicDetailView extends IUiView {
        void onGetDesignCasePicSuccess(DesignCasePicDetail designCasePicDetail);

        void onGetDesignCasePicFailure();

        /**
         * Carries a vote answer; setResponseFialed is its failure path.
         */
        void setResponse(VoteResult response);

        void setResponseFialed();
    }
}
