package com.selsavex.android.domain.mine.fansor;

import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.mine.FanFollowCountResult;
import com.selsavex.android.data.entity.mine.UserListResult;

/**
 * Fans and follows lists of a user, their counts, and following back.
 */
public interface IFansFollowsPresenter {

    /**
     * @param type 1 fans, 2 follows
     */
    void getFansOrFollows(int type);

    void setView(IFansFollowsView view);

    void attention(String currUserId, String targetId, boolean isFollow);

    void getFollowCount(String userId);

    void getFansCount(String userId);

    interface IFansFollowsView {
        void showProgress();

        void hideProgress();

        void showFailedToast();

        /**
         * The list request body: {"user_id","current_user_id","page_index","page_size"}.
         */
        String getJsonParams();

        void setResponse(UserListResult result);

        void setFollow(FollowResult result);

        void setFansFollowCount(FanFollowCountResult result);
    }
}
