package com.selsavex.android.data.api.home.decoration;

import com.android.volley.Request;
import com.selsavex.android.data.api.listener.BaseListenerInteractor;
import com.selsavex.android.data.entity.home.AvatarListResult;
import com.selsavex.android.data.entity.home.GoldDesignResult;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyResult;

/**
 * Requests of the decoration tab. Every answer goes to the one listener, which tells them apart
 * by their class; any failure is reported as onApiFailed.
 */
public class DecorationInteractor extends BaseListenerInteractor {

    /**
     * The first page of gold designers.
     */
    public void getGoldDesignList() {
        String url = String.format("%s/hybrid/designer/gold/list", "http://wap.example/v1.2.4");
        send(Request.Method.POST, url, GoldDesignResult.class, "{\"page_index\":0,\"page_size\":10}");
    }

    /**
     * Learning banner, decoration stages and topic cards.
     */
    public void getHomeHeaderData() {
        String url = String.format("%s/hybrid/strategy/home/header", "http://wap.example/v1.2.4");
        send(Request.Method.GET, url, HomeStrategyResult.class, "");
    }

    /**
     * Avatars of the decoration circle.
     */
    public void getAvatarList() {
        String url = String.format("%s/hybrid/decoration/avatar/list", "http://wap.example/v1.2.4");
        send(Request.Method.GET, url, AvatarListResult.class, "");
    }

    /**
     * One page of a designer search; json is the whole body (filters, sort, city, paging).
     */
    public void getDesignerSearchList(String json) {
        String url = String.format("%s/hybrid/designer/search", "http://wap.example/v1.2.4");
        send(Request.Method.POST, url, GoldDesignResult.class, json);
    }
}
