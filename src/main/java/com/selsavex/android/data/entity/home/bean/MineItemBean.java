/*
 * Holds three int resource ids for one grid cell, set through the three-argument constructor or
 * the setters; the no-argument constructor leaves all three at 0.
 */
package com.selsavex.android.data.entity.home.bean;

/**
 * Cell of the mine grid: text colour, icon and title, all resource ids.
 */
public class MineItemBean {

    private int color;
    private int iconFontValue;
    private int title;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getIconFontValue() {
        return iconFontValue;
    }

    public void setIconFontValue(int iconFontValue) {
        this.iconFontValue = iconFontValue;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public MineItemBean() {
    }

    /**
     * Arguments come in the order colour, icon, title; all are ints, so the compiler cannot catch
     * them swapped.
     */
    public MineItemBean(int color, int iconFontValue, int title) {
        this.color = color;
        this.iconFontValue = iconFontValue;
        this.title = title;
    }

}
