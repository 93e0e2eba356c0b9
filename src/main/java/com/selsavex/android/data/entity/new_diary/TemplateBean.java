package com.selsavex.android.data.entity.new_diary;

/**
 * One skin of a check-in diary: its id, the key stored with the diary (name), the Chinese name
 * shown, the background and thumbnail drawables, and the background and text colours.
 */
public class TemplateBean {

    private final int id;
    private final String name;
    private final String nameCn;
    private final int bgResid;
    private final int thumbnail;
    private final int bgColor;
    private final int textColor;

    public TemplateBean(int id, String name, String nameCn, int bgResid, int thumbnail, int bgColor, int textColor) {
        this.id = id;
        this.name = name;
        this.nameCn = nameCn;
        this.bgResid = bgResid;
        this.thumbnail = thumbnail;
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public int getBgResid() {
        return bgResid;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
