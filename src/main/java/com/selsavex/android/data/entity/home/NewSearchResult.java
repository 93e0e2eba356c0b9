package com.selsavex.android.data.entity.home;

import com.selsavex.android.data.entity.BaseResult;

import java.util.List;

/**
 * One page of search results: designers for the designer tab, works (cases, diaries, show homes,
 * strategies) for the others.
 */
public class NewSearchResult extends BaseResult {
    public List<HomeItem> recommendList;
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
