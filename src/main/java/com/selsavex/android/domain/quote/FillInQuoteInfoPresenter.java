/*
 * Backs a quote form. It checks phone, area and province input and shows or clears a view error
 * for each, and it sends quote, service-info, saved-quote, reservation, budget-compare and
 * district requests through one interactor. Every request except getDistrictList shows progress
 * first. Every success returns to onApiSuccess, which hides progress and routes the result by type
 * to the matching view setter. setView creates the interactor, so it must run before any request.
 */
package com.selsavex.android.domain.quote;

import android.text.TextUtils;

import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.quote.IQuoteFillInInteractor;
import com.selsavex.android.data.api.quote.QuoteFillInInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.quote.CompareResult;
import com.selsavex.android.data.entity.quote.QuoteInfoResult;
import com.selsavex.android.data.entity.quote.ServiceInfoResult;

public class FillInQuoteInfoPresenter implements IFillInQuoteInfoPresenter, OnApiListener {

    private IFillInQuoteView view;

    /**
     * Created in setView, not in a constructor; each setView call replaces it with a new
     * interactor registered to this presenter.
     */
    private IQuoteFillInInteractor interactor;

    /**
     * Matches exactly 11 digits starting with 13, 15, 17 or 18, where after 15 the third digit may
     * be anything except 4. Example: "15412345678" fails and "15512345678" passes.
     */
    private static final String PHONE_PATTERN = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$";

    /**
     * A whole number from 1 to 9999 with no leading zero: "0" and "10000" fail, "120" passes.
     */
    private static final String AREA_PATTERN = "^[1-9]\\d{0,3}$";

    @Override
    public void setView(IFillInQuoteView view) {
        this.view = view;
        this.interactor = new QuoteFillInInteractor();
        this.interactor.setListener(this);
    }

    @Override
    public boolean checkPhone(String phone) {
        // A pass calls recover to clear the shown error, and a fail shows the view's phone error
        // text. This has no view null check, so setView must come first; the same holds for
        // checkArea.
        final boolean result = !TextUtils.isEmpty(phone) && phone.matches(PHONE_PATTERN);
        if (result) {
            view.recover();
        } else {
            view.displayError(view.getPhoneError());
        }
        return result;
    }

    @Override
    public boolean checkArea(String area) {
        final boolean result = !TextUtils.isEmpty(area)
                && area.replace("㎡", "").matches(AREA_PATTERN);
        if (result) {
            view.recover();
        } else {
            view.displayError(view.getAreaError());
        }
        return result;
    }

    @Override
    public boolean checkCity(GeocodeBean bean) {
        if (view == null) return false;
        // Only the province name is tested. A valid city does not call recover, unlike the phone
        // and area checks.
        final boolean result = !TextUtils.isEmpty(bean.getProvinceName());
        if (!result) {
            view.displayError(view.getPrivinceError());
        }
        return result;
    }

    @Override
    public void displayError(String message) {
        view.displayError(message);
    }

    @Override
    public void recover() {
        view.recover();
    }

    @Override
    public void setPhoneNumber(String phone) {
        view.setPhone(phone);
    }

    @Override
    public void setArea(String area) {
        view.setArea(area);
    }

    @Override
    public void computeQuote() {
        if (view == null) return;
        view.showProgress();
        interactor.computeQuoteRequest(view.getJsonParams());
    }

    @Override
    public void getServiceInfo() {
        if (view == null) return;
        view.showProgress();
        interactor.getServiceInfoRequest();
    }

    @Override
    public void getQuoteInfo() {
        if (view == null) return;
        view.showProgress();
        interactor.getQuoteInfoRequest(view.getUserId_2(), view.getTrackingId());
    }

    @Override
    public void reservateZXD() {
        if (view == null) return;
        view.showProgress();
        interactor.resvervateZXD(view.getZXDParams());
    }

    @Override
    public void compareBudget() {
        if (view == null) return;
        view.showProgress();
        interactor.getBudgetCompare(view.getCompareParams());
    }

    @Override
    public void getDistrictList(String cityId) {
        // This request shows no progress and makes no view check, yet onApiSuccess still calls
        // hideProgress when its result arrives.
        interactor.getDistrictList(cityId);
    }

    @Override
    public void onApiSuccess(Object result) {
        if (view == null) return;
        view.hideProgress();
        // BaseResult is tested last, so any type above that also extends it still reaches its own
        // setter. Only the remaining BaseResult values go to setReservateResult, and unknown types
        // are ignored once progress is hidden.
        if (result instanceof QuoteInfoResult) {
            view.setQuoteInfo((QuoteInfoResult) result);
        } else if (result instanceof ServiceInfoResult) {
            view.setServiceInfo((ServiceInfoResult) result);
        } else if (result instanceof CompareResult) {
            view.setCompareResult((CompareResult) result);
        } else if (result instanceof DistrictListResultBean) {
            view.setDistriclListResult((DistrictListResultBean) result);
        } else if (result instanceof BaseResult) {
            view.setReservateResult((BaseResult) result);
        }
    }

    @Override
    public void onApiFailed() {
        // A failure only hides progress; no error message reaches the view.
        if (view == null) return;
        view.hideProgress();
    }


}
