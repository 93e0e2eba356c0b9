/*
 * Groups labels of type home.Label under one category, whose id and name are both strings.
 */
package com.selsavex.android.data.entity.label;

import com.selsavex.android.data.entity.home.Label;
import java.util.List;

/**
 * A label category and its labels.
 */
public class LabelCategory {

    private String id;
    private String name;
    /**
     * Null until set. It holds home.Label objects, which are not the Label type imported by
     * ItemInspiration.
     */
    private List<Label> labelList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Label> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<Label> labelList) {
        this.labelList = labelList;
    }
}
