package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A related topic offered at the bottom of a topic page.
 */
public class LableSubjectEntity {
    private int id;
    @JSONField(name = "label_name")
    private String labelName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

}
