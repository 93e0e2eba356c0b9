package com.selsavex.android.data.api.quote;

import com.selsavex.android.data.api.listener.OnApiListener;

/**
 * Requests of the quote and budget-compare forms. Each answer reaches the listener as its result
 * class (QuoteInfoResult, ServiceInfoResult, CompareResult, DistrictListResultBean, BaseResult).
 */
public interface IQuoteFillInInteractor {

    void setListener(OnApiListener listener);

    void computeQuoteRequest(String json);

    void getServiceInfoRequest();

    void getQuoteInfoRequest(String userId, String trackingId);

    void resvervateZXD(String json);

    void getBudgetCompare(String json);

    void getDistrictList(String cityId);
}
