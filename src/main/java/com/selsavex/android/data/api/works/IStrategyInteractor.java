/*
 * Contract for loading one designer's article list: set a listener first, then request, and the
 * result or a failure arrives on that listener.
 */
package com.selsavex.android.data.api.works;

import com.selsavex.android.data.entity.strategy.StrategyListResult;

/**
 * Articles (strategies) written by a designer.
 */
public interface IStrategyInteractor {

    void setListener(ApiListener listener);

    void getStrategyLister(String designerId, String requestBody);

    interface ApiListener {
        void getStrategySuccess(StrategyListResult result);

        void getStrategyFail();
    }
}
