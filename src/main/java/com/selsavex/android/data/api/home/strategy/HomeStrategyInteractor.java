package com.selsavex.android.data.api.home.strategy;

import com.android.volley.Request;
import com.selsavex.android.data.api.listener.BaseListenerInteractor;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyListResult;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyResult;

/**
 * Requests of the strategy home: its head and the "designer talking" article list. Answers go to
 * the one listener and are told apart by class.
 */
public class HomeStrategyInteractor extends BaseListenerInteractor {

    public void getHomeHeaderData() {
        String url = String.format("%s/hybrid/strategy/home/header", "http://wap.example/v1.2.4");
        send(Request.Method.GET, url, HomeStrategyResult.class, "");
    }

    /**
     * One page of designer articles; json holds device_id, page_index, page_size, user_id and
     * app_version.
     */
    public void getDesignerAnalysisData(String json) {
        String url = String.format("%s/hybrid/strategy/designer-analysis/list", "http://wap.example/v1.2.4");
        send(Request.Method.POST, url, HomeStrategyListResult.class, json);
    }
}
