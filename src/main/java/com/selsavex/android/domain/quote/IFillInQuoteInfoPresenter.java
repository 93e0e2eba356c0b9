/*
 * Defines the quote form contract. The presenter side lists validation, error-display and request
 * methods. The nested view interface supplies error texts, request parameters and ids, and
 * receives each kind of result. FillInQuoteInfoPresenter reads the view's parameter and id getters
 * when it starts a request and delivers each response through the matching set method.
 */
package com.selsavex.android.domain.quote;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.quote.CompareResult;
import com.selsavex.android.data.entity.quote.QuoteInfoResult;
import com.selsavex.android.data.entity.quote.ServiceInfoResult;
import com.selsavex.android.domain.IPresenter;
import com.selsavex.android.domain.IUiView;

public interface IFillInQuoteInfoPresenter extends IPresenter {

    /**
     * In FillInQuoteInfoPresenter this also creates the interactor, so it must be called before
     * any request method.
     */
    void setView(IFillInQuoteView quoteView);

    /**
     * Returns whether the input is valid and, as a side effect, updates the view's error display;
     * checkArea works the same way.
     */
    boolean checkPhone(String phone);

    boolean checkArea(String area);

    boolean checkCity(GeocodeBean bean);

    void displayError(String error);

    void recover();

    void setPhoneNumber(String phone);

    void setArea(String area);

    void computeQuote();

    void getServiceInfo();

    void getQuoteInfo();

    void reservateZXD();

    void compareBudget();

    void getDistrictList(String cityId);

    /**
     * FillInQuoteInfoPresenter reads the String getters at the moment a check or request runs and
     * does not cache them, so they reflect the form's state at that time.
     */
    interface IFillInQuoteView extends IUiView {

        void setPhone(String phone);

        void setArea(String area);

        void setBack();

        void displayError(String error);

        void recover();

        void clearFocus();

        String getPrivinceError();

        String getPhoneError();

        String getAreaError();

        String getJsonParams();

        String getZXDParams();

        String getCompareParams();

        String getUserId_2();

        String getTrackingId();

        void setQuoteInfo(QuoteInfoResult result);

        void setServiceInfo(ServiceInfoResult result);

        void setReservateResult(BaseResult result);

        void setCompareResult(CompareResult result);

        void setDistriclListResult(DistrictListResultBean result);

    }
}
