/*
 * Carries one page of the feed as two lists, feed items and recommended designers, each read by
 * fastjson from its snake_case key.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * One page of the recommended home feed, with an optional row of recommended designers.
 */
public class RecommendListResult {
    @JSONField(name = "recommend_list")
    public List<HomeItem> recommendList;
    /**
     * designerList is null when the page has no designer_list key, so code that shows the designer
     * row should check it first.
     */
    @JSONField(name = "designer_list")
    public List<ItemDesignerRecmd> designerList;

    public List<HomeItem> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<HomeItem> recommendList) {
        this.recommendList = recommendList;
    }

    public List<ItemDesignerRecmd> getDesignerList() {
        return designerList;
    }

    public void setDesignerList(List<ItemDesignerRecmd> designerList) {
        this.designerList = designerList;
    }

}
