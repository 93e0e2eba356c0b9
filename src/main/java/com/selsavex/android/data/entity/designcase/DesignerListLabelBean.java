/*
 * Serializable filter label for the designer list. The check flag is kept in the bean and defaults
 * to false.
 */
package com.selsavex.android.data.entity.designcase;

import java.io.Serializable;

/**
 * A label of the designer list filter.
 */
public class DesignerListLabelBean implements Serializable {
    private String labelName;
    private boolean check;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
