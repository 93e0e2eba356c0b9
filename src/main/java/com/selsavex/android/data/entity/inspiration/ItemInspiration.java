package com.selsavex.android.data.entity.inspiration;

import com.selsavex.android.data.entity.Label;

/**
 * A room label of the "find inspiration" row with the name of its icon drawable.
 */
public class ItemInspiration {
    private Label label;
    private String resName;

    public ItemInspiration() {
    }
    public ItemInspiration(Label label, String resName) {
        this.label = label;
        this.resName = resName;
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

}
