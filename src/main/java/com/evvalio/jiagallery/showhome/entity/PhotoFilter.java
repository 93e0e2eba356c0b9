/*
 * A mutable entry for a photo filter picker. It holds the display name, the GPUImage filter type,
 * the drawable resource of its sample and a selection flag that the picker can toggle with
 * setSelected.
 */
package com.evvalio.jiagallery.showhome.entity;

import com.evvalio.jlib.gpuimage.util.GPUImageFilterTools;

/**
 * One photo filter of the edit screen: its name, its type and its sample picture.
 */
public class PhotoFilter {

    private String name;
    private GPUImageFilterTools.FilterType type;
    private int drawableRes;
    private boolean isSelected;

    /**
     * The selection flag is not set here, so every new filter starts unselected.
     */
    public PhotoFilter(String name, GPUImageFilterTools.FilterType type, int drawableRes) {
        this.name = name;
        this.type = type;
        this.drawableRes = drawableRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }

    public void setType(GPUImageFilterTools.FilterType type) {
        this.type = type;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
