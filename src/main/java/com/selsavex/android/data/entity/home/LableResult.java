/*
 * Carries a topic page response on top of the shared BaseResult fields: the topic's name and
 * subtitle, the cases under it as LableEntity and further topics as LableSubjectEntity. fastjson
 * fills each list from its snake_case key.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * A case topic page: title, subtitle, its cases and related topics.
 */
public class LableResult extends BaseResult {
    @JSONField(name = "label_name")
    private String labelName;
    private String subtitle;
    /**
     * Both lists stay null when their keys are missing from the response.
     */
    @JSONField(name = "relative_design_case_list")
    private List<LableEntity> relativeDesignCaseList;
    /**
     * Parsing follows the annotated key recommend_subjective_label_list, not the field name, so
     * renaming the field or its accessors does not change what is read.
     */
    @JSONField(name = "recommend_subjective_label_list")
    private List<LableSubjectEntity> recommendubjectiveLabelList;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<LableEntity> getRelativeDesignCaseList() {
        return relativeDesignCaseList;
    }

    public void setRelativeDesignCaseList(List<LableEntity> relativeDesignCaseList) {
        this.relativeDesignCaseList = relativeDesignCaseList;
    }

    public List<LableSubjectEntity> getRecommendubjectiveLabelList() {
        return recommendubjectiveLabelList;
    }

    public void setRecommendubjectiveLabelList(List<LableSubjectEntity> recommendubjectiveLabelList) {
        this.recommendubjectiveLabelList = recommendubjectiveLabelList;
    }

}
