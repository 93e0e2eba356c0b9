package com.selsavex.android.data.entity.diary;

/**
 * One stage of the whole-course diary catalogue. resID holds the stage's icons: normal, focused
 * and without content. type picks which one shows; firstPostion is the list position of the
 * stage's first entry.
 */
public class TimeLineBean {

    private int[] resID;
    private String name;
    private int type;
    private int firstPostion;

    public TimeLineBean(int[] resID, String name, int type) {
        this.resID = resID;
        this.name = name;
        this.type = type;
    }

    public int[] getResID() {
        return resID;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFirstPostion() {
        return firstPostion;
    }

    public void setFirstPostion(int firstPostion) {
        this.firstPostion = firstPostion;
    }
}
