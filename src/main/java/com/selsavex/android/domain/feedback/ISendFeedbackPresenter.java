package com.selsavex.android.domain.feedback;

import com.evvalio.jiagallery.base.core.IUiView;
import com.selsavex.android.data.entity.Picture;

import java.util.ArrayList;

/**
 * Sending one feedback message with its pictures (already uploaded).
 */
public interface ISendFeedbackPresenter {

    void setView(ISendFeedbackView view);

    void submit();

    interface ISendFeedbackView extends IUiView {

        String getContent();

        /**
         * The uploaded pictures, or null when there are none.
         */
        ArrayList<Picture> getImages();

        String getUserId_2();

        void uploadImages();

        String getPhone();

        String getUserName();

        void onSubmitSuccess();

        void onSubmitFailure();
    }
}
