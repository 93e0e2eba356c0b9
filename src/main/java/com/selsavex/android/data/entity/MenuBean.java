package com.selsavex.android.data.entity;

/**
 * One cell of a menu grid: its icon, title and description.
 */
public class MenuBean {

    public int resId;
    public String title;
    public String descp;

    public MenuBean() {
    }

    public MenuBean(int resId, String title, String descp) {
        this.resId = resId;
        this.title = title;
        this.descp = descp;
    }
}
