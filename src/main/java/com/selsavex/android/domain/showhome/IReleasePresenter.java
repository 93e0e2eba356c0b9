package com.selsavex.android.domain.showhome;

import com.selsavex.android.data.entity.showhome.CampaignListResult;
import com.selsavex.android.data.entity.showhome.SHReleaseResult;
import com.selsavex.android.domain.IUiView;

/**
 * Publishing (or editing) a show-home post and the campaigns it can join.
 */
public interface IReleasePresenter {

    void getCampaignList();

    void release();

    interface IReleaseView extends IUiView {

        void setCampaignList(CampaignListResult result);

        void showPopupWindow();

        void checkSubmitBtn(String text);

        /**
         * {"id"?,"user_id","content","campaign_id"?,"image_list":[...]}
         */
        String getSubmitJson();

        void setReleaseState(SHReleaseResult result);

        String getShowHomeInputContent();

        /**
         * The id of the post being edited, empty for a new post.
         */
        String getShowHomeId();

        void showFailedToast();
    }
}
