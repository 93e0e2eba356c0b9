/*
 * Builds the strategy search body from the view's current state, posts it, and hands the parsed
 * page or a failure back to the view. Each call reads paging and labels afresh, so the view
 * changes pageIndex itself between calls. Nothing is sent without a view, and answers arriving
 * after the view is set to null are dropped.
 */
package com.selsavex.android.domain.strategy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.strategy.StrategyListResult;

import java.util.List;

/**
 * Sends the filter of the view and hands the page back to it.
 */
public class StrategyFilterPresenter implements IStrategyFilterPresenter {

    private IStrategyFilterView view;

    @Override
    public void setView(IStrategyFilterView view) {
        this.view = view;
    }

    /**
     * POST /hybrid/strategy/search {"user_id","device_id","page_index","page_size",
     * "label_info_list":[{"category_id","label_id"}…]}.
     */
    @Override
    public void getStrategyList() {
        if (view == null) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("user_id", view.getUserId_2());
        json.put("device_id", view.device());
        // The page values go as JSON numbers here, unlike the string values in the comment search.
        json.put("page_index", view.pageIndex());
        json.put("page_size", view.pageSize());
        JSONArray labels = new JSONArray();
        // A null label list still sends label_info_list as an empty array, so the key is always
        // present.
        List<Label> filterLabels = view.getFilterLabels();
        if (filterLabels != null) {
            for (Label label : filterLabels) {
                JSONObject item = new JSONObject();
                // Each label adds one object holding its category id and its own id, in the order
                // of the list; two labels give two objects.
                item.put("category_id", label.getCategoryId());
                item.put("label_id", label.getId());
                labels.add(item);
            }
        }
        json.put("label_info_list", labels);
        String url = String.format("%s/hybrid/strategy/search", "http://wap.example/v1.2.4");
        JsonRequest<StrategyListResult> request = new JsonRequest<>(Request.Method.POST, url, StrategyListResult.class,
                json.toJSONString(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) {
                    view.getStrategyListFailure();
                }
            }
        }, new Response.Listener<StrategyListResult>() {
            @Override
            public void onResponse(StrategyListResult response) {
                if (view == null) {
                    return;
                }
                // A null parsed page is reported the same way as a network failure.
                if (response == null) {
                    view.getStrategyListFailure();
                } else {
                    view.setStrategyList(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
