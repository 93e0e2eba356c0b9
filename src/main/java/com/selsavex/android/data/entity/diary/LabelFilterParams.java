/*
 * Carries one picked label as two ints under the keys category_id and label_id.
 */
package com.selsavex.android.data.entity.diary;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One checked filter label sent with a diary search.
 */
public class LabelFilterParams {

    /**
     * Both ids are ints, so an unset one holds 0.
     */
    @JSONField(name = "category_id")
    private int category_id;
    @JSONField(name = "label_id")
    private int label_id;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getLabel_id() {
        return label_id;
    }

    public void setLabel_id(int label_id) {
        this.label_id = label_id;
    }

}
