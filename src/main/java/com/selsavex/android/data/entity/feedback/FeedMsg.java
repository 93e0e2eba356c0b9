/*
 * Holds one message of the feedback thread: its text, its time as text and any attached pictures.
 */
package com.selsavex.android.data.entity.feedback;

import com.selsavex.android.data.entity.Picture;
import java.util.ArrayList;

/**
 * One message of the feedback thread: mine (type 0) or a reply (type 1).
 */
public class FeedMsg {

    /**
     * Stored unchecked; nothing here rejects values other than 0 or 1.
     */
    private int type;
    private String content;
    /**
     * The time is kept as text, so any ordering or formatting is left to callers.
     */
    private String time;
    private ArrayList<Picture> images;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<Picture> getImages() {
        return images;
    }

    public void setImages(ArrayList<Picture> images) {
        this.images = images;
    }
}
