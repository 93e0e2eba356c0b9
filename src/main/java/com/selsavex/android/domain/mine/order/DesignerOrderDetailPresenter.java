/*
 * Loads one designer order and changes its status. getOrder and updateOrder read the order id and
 * designer id from the view and skip the call when either is unusable. Otherwise they show
 * progress and hand off to the interactor, whose callbacks hide progress and pass any returned
 * order to the view. onViewDestroy drops both the view and the interactor, after which requests do
 * nothing and late callbacks are ignored.
 */
package com.selsavex.android.domain.mine.order;

import com.selsavex.android.data.api.mine.order.DesignerOrderDetailInteractor;
import com.selsavex.android.data.api.mine.order.IDesignerOrderDetailInteractor;
import com.selsavex.android.data.api.order.DesignerOrder;

public class DesignerOrderDetailPresenter implements IDesignerOrderDetailPresenter , IDesignerOrderDetailInteractor.ApiListener{

    private IDesignerOrderDetailInteractor interactor;
    IDesignerOrderDetailView view;


    @Override
    public void setView(IDesignerOrderDetailView view) {
        this.view = view;
    }

    public DesignerOrderDetailPresenter() {
        // The field is always null during construction, so a new interactor is created here and
        // this presenter becomes its listener.
        if(interactor==null){
            setInteractor(new DesignerOrderDetailInteractor());
            interactor.setListener(this);
        }
    }
    @Override
    public void onViewDestroy() {
        setView(null);
        setInteractor(null);
    }

    @Override
    public void getOrder() {
        if(interactor==null||view==null){
            return;
        }
        int orderId=view.getOrderId();
        String designerId=view.getDesignerId();
        // An order id of 0 passes this check; only a negative id, or a null or empty designer id,
        // stops the request.
        if(orderId<0||designerId==null||designerId.length()<=0){
            return;
        }
        view.showProgress();
        interactor.getOrder(orderId,designerId);
    }

    @Override
    public void updateOrder() {
        if(interactor==null||view==null){
            return;
        }
        int orderId=view.getOrderId();
        String designerId=view.getDesignerId();
        if(orderId<0||designerId==null||designerId.length()<=0){
            return;
        }
        view.showProgress();
        // The target status is read from the view at call time, alongside the same ids used by
        // getOrder.
        interactor.updateOrder(orderId,designerId, view.getTagetOrderStatue());
    }




    public void setInteractor(IDesignerOrderDetailInteractor interactor) {
        this.interactor = interactor;
    }


    @Override
    public void onOrderDetailFail() {
        if(view!=null){
            view.hideProgress();
        }
    }

    @Override
    public void onOrderDetailSuccess(DesignerOrder bid) {
        if(view!=null){
            view.hideProgress();
            view.onOrderDetailSuccess(bid);
        }
    }

    @Override
    public void onUpdateOrderFail() {
        if(view!=null){
            view.hideProgress();
        }
    }

    @Override
    public void onUpdateOrderSuccess(DesignerOrder bid) {
        if(view!=null){
            view.hideProgress();
            view.onUpdateOrderSuccess(bid);
        }
    }
}
