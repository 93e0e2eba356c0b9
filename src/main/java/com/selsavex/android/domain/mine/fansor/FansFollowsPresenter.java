/*
 * Fetches a user's fan or follow list and their counts through an interactor, and sends follow or
 * unfollow actions. The constructor registers the presenter as the interactor's listener, so
 * responses land in onApiSuccess. That method hides progress and dispatches on the result's
 * runtime type. The view must be set before getFansOrFollows or any callback, since neither checks
 * it for null.
 */
package com.selsavex.android.domain.mine.fansor;

import android.text.TextUtils;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.mine.FanAndFollowInteractor;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.mine.FanFollowCountResult;
import com.selsavex.android.data.entity.mine.UserListResult;

public class FansFollowsPresenter implements IFansFollowsPresenter, OnApiListener{

    private IFansFollowsPresenter.IFansFollowsView view;
    private FanAndFollowInteractor interactor;

    public FansFollowsPresenter() {
        interactor = new FanAndFollowInteractor();
        interactor.setOnApiListener(this);
    }

    @Override
    public void getFansOrFollows(int type) {
        // Type 1 requests fans and type 2 requests follows, both with the view's JSON params; any
        // other value sends nothing.
        switch (type) {
            case 1:
                interactor.getUserFans(view.getJsonParams());
                break;
            case 2:
                interactor.getUserFollows(view.getJsonParams());
                break;
        }
    }

    @Override
    public void setView(IFansFollowsView view) {
        this.view = view;
    }

    @Override
    public void onApiSuccess(Object result) {
        view.hideProgress();
        // Follow results and results of unknown types only hide progress.
        if (result instanceof UserListResult) {
            view.setResponse((UserListResult)result);
        } else if (result instanceof FollowResult) {
            // follow results need no view update
        }else if (result instanceof FanFollowCountResult) {
            view.setFansFollowCount((FanFollowCountResult)result);
        }
    }

    @Override
    public void onApiFailed() {
        view.hideProgress();
    }

    /**
     * 关注与取消关注
     */
    public void attention(String currUserId,String targetId, boolean isFollow) {
        interactor.attention(currUserId,targetId,isFollow);
    }

    /**
     * 获取关注数量
     */
    public void getFollowCount(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // A null or empty id sends nothing; for id abc the body is {"user_id":"abc"}.
            String params = "{\"user_id\":\"" + userId + "\"}";
            interactor.getFollowCount(params);
        }

    }

    /**
     * 获取粉丝数量
     */
    public void getFansCount(String userId) {
        if (!TextUtils.isEmpty(userId) ) {
            String params = "{\"user_id\":" + userId + "}";
            interactor.getFansCount(params);
        }
    }
}
