package com.selsavex.android.data.entity.diary;

/**
 * A picture that knows its place in the list of all pictures of its diary or campaign.
 */
public class PositionPicture {
    private String url;
    private int width;
    private int height;
    private int position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
