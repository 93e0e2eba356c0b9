/*
 * Fetches the refusal reasons for an order status and submits a refusal, reading every argument
 * from the view at call time. The constructor wires a new interactor to this presenter as its
 * listener. onViewDestroy clears both references, so later requests do nothing and late callbacks
 * return early. Success callbacks hide progress and forward the reason list or the refused order
 * to the view; failure callbacks only hide progress.
 */
package com.selsavex.android.domain.mine.order;

import com.selsavex.android.data.api.mine.order.IRefuseReasonInteractor;
import com.selsavex.android.data.api.mine.order.RefuseReasonInteractor;
import com.selsavex.android.data.api.order.DesignerOrder;
import com.selsavex.android.data.api.order.RefuseListResponse;

public class RefuseReasonPresenter implements IRefuseReasonPresenter,IRefuseReasonInteractor.ApiListener{
    private IRefuseReasonInteractor interactor;
    private IRefuseReasonView view;

    public RefuseReasonPresenter(){
        interactor = new RefuseReasonInteractor();
        interactor.setListener(this);
    }
    public void setView(IRefuseReasonView view){
        this.view = view;
    }
    public void onViewDestroy(){
        interactor = null;
        view = null;
    }
    @Override
    public void getRefuseReasonList() {
        // A negative order status leaves nothing to query, so neither the request nor the progress
        // indicator is started.
        if(interactor==null||view==null||view.getOrderStatue()<0){

        }else{
            view.showProgress();
            interactor.getRefuseReasonList(view.getOrderStatue());
        }
    }

    @Override
    public void refuseOder() {

        if(interactor==null||view==null){

        }else{
            view.showProgress();
            // The chosen reason id and its free-text reason are sent together with the status, the
            // designer id and the order id.
            interactor.refuseOrder(view.getOrderStatue(),view.getDesingerId(),view.getOrderId(),view.getRefuseReasonId(),view.getRefuseReason());
        }
    }

    @Override
    public void onGetRefuseReasonListFail() {
        if (view == null) {
            return;
        }
        view.hideProgress();
    }

    @Override
    public void onGetRefuseReasonListSuccess(RefuseListResponse refuseListResponse) {
        if (view == null) {
            return;
        }
        view.hideProgress();
        view.onGetRefuseReasonListSuccess(refuseListResponse);
    }

    @Override
    public void onRefuseOrderFail() {
        if(view!=null){
            view.hideProgress();

        }
    }

    @Override
    public void onRefuseOrderSuccess(DesignerOrder bid) {
        if(view!=null){
            view.hideProgress();
            view.onRefuseOrderSuccess(bid);
        }
    }
}
