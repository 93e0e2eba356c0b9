/*
 * Connects a designer list screen to DesignerListInteractor. Requests go through the interactor,
 * which reports back to this presenter as its single listener. The presenter then routes each
 * result to a view method by its runtime type. setView must be called before getDesignerList runs
 * or any response arrives, because those paths use the view without a null check.
 */
package com.selsavex.android.domain.designer;

import com.selsavex.android.data.api.designer.DesignerListInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.home.DesignerListResult;
import com.selsavex.android.data.entity.home.RecommendDesignResult;

public class DesignerListPresenter implements IDesignerListPresenter, OnApiListener {

    private IDesignerListView view;
    private DesignerListInteractor interactor;

    public DesignerListPresenter() {
        interactor = new DesignerListInteractor();
        interactor.setApiListener(this);
    }

    @Override
    public void getDesignerList() {
        interactor.getDesignerList(view.getParams_2());
    }

    public  void  getRecommendDesignerList(String postInfo){
        interactor.getRecommendDesignerList(postInfo);
    }

    public void allAttention(String postInfo) {
        interactor.getAllAttention(postInfo);
    }

    /**
     * Passes the inverse of unfollow, so attention(uid, id, false) asks the interactor with true.
     * Nothing is sent until a view has been set.
     */
    public void attention(String uid, String designerId, boolean unfollow) {
        if (view != null && interactor != null) {
            interactor.attention(uid, designerId, !unfollow);
        }
    }

    @Override
    public void setView(IDesignerListView view) {
        this.view = view;
    }

    @Override
    public void onApiSuccess(Object object) {
        view.hideProgress();
        // BaseResult is tested last, so a result that is also one of the earlier types is handled
        // as that type. Any unmatched result only hides the progress.
        if(object instanceof DesignerListResult){
            view.setListResult((DesignerListResult) object);
        }else if (object instanceof RecommendDesignResult){
            view.setRecommendListResult((RecommendDesignResult) object);
        }else if(object instanceof FollowResult){
            view.setAttention((FollowResult) object);
        }else if(object instanceof BaseResult){
            view.setAllAttention((BaseResult) object);
        }
    }

    @Override
    public void onApiFailed() {
        view.hideProgress();
    }

}
