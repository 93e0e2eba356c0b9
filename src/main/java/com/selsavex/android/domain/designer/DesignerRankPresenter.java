/*
 * Drives a designer ranking screen through DesignerRankInteractor, which calls this presenter back
 * as its only listener. Results are routed to the view by runtime type. getDesignerList and both
 * callbacks use the view without a null check, so setView must run before them.
 */
package com.selsavex.android.domain.designer;

import com.selsavex.android.data.api.designer.DesignerRankInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.RankResult;
import com.selsavex.android.data.entity.home.DesignerListResult;

public class DesignerRankPresenter implements IDesignerRankPresenter, OnApiListener {

    private IDesignerRankView view;
    private DesignerRankInteractor interactor;

    public DesignerRankPresenter() {
        interactor = new DesignerRankInteractor();
        interactor.setApiListener(this);
    }

    @Override
    public void updateShareCount(int id) {
        interactor.updateShareCount(id);
    }

    @Override
    public void getRankDetail(int id) {
        interactor.getRankDetail(id);
    }

    @Override
    public void getDesignerList() {
        interactor.getDesignerList(view.getParams_2());
    }

    /**
     * The interactor receives the inverse of unfollow. Nothing is sent while no view is set.
     */
    public void attention(String uid, String designerId, boolean unfollow) {
        if (view != null && interactor != null) {
            interactor.attention(uid, designerId, !unfollow);
        }
    }

    @Override
    public void setView(IDesignerRankView view) {
        this.view = view;
    }

    @Override
    public void onApiSuccess(Object object) {
        view.hideProgress();
        // Any result that is not one of these three types only hides the progress, whatever
        // request it answers.
        if(object instanceof DesignerListResult){
            view.setListResult((DesignerListResult) object);
        }else if(object instanceof RankResult){
            view.setRankDetail((RankResult) object);
        }else if(object instanceof FollowResult){
            view.setAttention((FollowResult) object);
        }
    }

    @Override
    public void onApiFailed() {
        view.hideProgress();
    }
}
