package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * One page of the feed of the people the user follows.
 */
public class FocusListResult {
    @JSONField(name = "recommend_list")
    public List<HomeItem> recommendList;

    public List<HomeItem> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<HomeItem> recommendList) {
        this.recommendList = recommendList;
    }

}
