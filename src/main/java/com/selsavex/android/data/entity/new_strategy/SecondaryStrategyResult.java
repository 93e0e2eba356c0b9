/*
 * Holds one strategy list page parsed by fastjson, reusing HomeStrategyResult's banner and label
 * row shapes under the banner_response and tag_response keys. The articles come in DataResponse
 * under data_response: an id, a total, and the StrategyLabel items of that page. Further pages of
 * the same list arrive as SecondaryStrategyListResult, which carries the same total and article
 * type.
 */
package com.selsavex.android.data.entity.new_strategy;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseResult;

import java.util.List;

/**
 * A strategy list page: its banner, the labels it can be switched between (tagResponse) and,
 * for one label, its articles (dataResponse).
 */
public class SecondaryStrategyResult extends BaseResult {

    @JSONField(name = "banner_response")
    private HomeStrategyResult.BannerResponse bannerResponse;
    @JSONField(name = "tag_response")
    private HomeStrategyResult.TagResponse tagResponse;
    @JSONField(name = "data_response")
    private DataResponse dataResponse;

    public HomeStrategyResult.BannerResponse getBannerResponse() {
        return bannerResponse;
    }

    public void setBannerResponse(HomeStrategyResult.BannerResponse bannerResponse) {
        this.bannerResponse = bannerResponse;
    }

    public HomeStrategyResult.TagResponse getTagResponse() {
        return tagResponse;
    }

    public void setTagResponse(HomeStrategyResult.TagResponse tagResponse) {
        this.tagResponse = tagResponse;
    }

    public DataResponse getDataResponse() {
        return dataResponse;
    }

    public void setDataResponse(DataResponse dataResponse) {
        this.dataResponse = dataResponse;
    }

    /**
     * The articles of one label.
     */
    public static class DataResponse {
        /**
         * Unannotated, so id and total are read from JSON keys with those exact names.
         */
        private String id;
        /**
         * Counts all articles for the label, not the size of strategyList. For example, a total of
         * 45 with 10 items on the page means 35 remain to load.
         */
        private int total;
        @JSONField(name = "strategy_list")
        private List<StrategyLabel> strategyList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<StrategyLabel> getStrategyList() {
            return strategyList;
        }

        public void setStrategyList(List<StrategyLabel> strategyList) {
            this.strategyList = strategyList;
        }
    }
}
