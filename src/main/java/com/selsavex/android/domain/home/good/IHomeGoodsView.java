package com.selsavex.android.domain.home.good;

import com.selsavex.android.data.entity.strategy.StrategyListResult;

/**
 * The goods (好物) list of the home screen: articles with their products.
 */
public interface IHomeGoodsView {

    int pageIndex();

    int pageSize();

    String getDeviceId();

    String getUserId();

    void getDataSuccess(StrategyListResult result, boolean isCache);

    void getDataFailure();
}
