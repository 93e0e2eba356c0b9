package com.selsavex.android.data.entity.new_diary;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * A block of recommended diaries: its heading, the label "more" opens, and the diaries.
 */
public class LiveDiaryRecommendListBean {

    @JSONField(name = "recommend_title")
    private String recommendTitle;
    @JSONField(name = "target_label")
    private String targetLabel;
    @JSONField(name = "live_diary_list")
    private List<LiveDiaryRecommendBean> liveDiaryList;

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public String getTargetLabel() {
        return targetLabel;
    }

    public void setTargetLabel(String targetLabel) {
        this.targetLabel = targetLabel;
    }

    public List<LiveDiaryRecommendBean> getLiveDiaryList() {
        return liveDiaryList;
    }

    public void setLiveDiaryList(List<LiveDiaryRecommendBean> liveDiaryList) {
        this.liveDiaryList = liveDiaryList;
    }

}
