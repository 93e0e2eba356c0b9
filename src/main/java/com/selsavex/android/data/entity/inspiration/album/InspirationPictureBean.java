/*
 * Carries one album between Android components as a Parcelable. writeToParcel writes five strings
 * and two ints in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Adding or moving a field means changing both places the same way, or
 * values land in the wrong fields.
 */
package com.selsavex.android.data.entity.inspiration.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An inspiration album: its title and words, cover, how many pictures it holds, whether it is the
 * user's default album (defaultStatus 1) and its web page.
 */
public class InspirationPictureBean implements Parcelable {
    private String id;
    private String title;
    private String description;
    private String coverUrl;
    private String pageUrl;
    private int imageCount;
    /**
     * Starts at 0 on a new object, which is not the value 1 that marks the default album.
     */
    private int defaultStatus;

    public InspirationPictureBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, title, description,
     * coverUrl, pageUrl, then imageCount and defaultStatus. Swapping title and description here
     * would swap them on the receiving side.
     */
    protected InspirationPictureBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.coverUrl = in.readString();
        this.pageUrl = in.readString();
        this.imageCount = in.readInt();
        this.defaultStatus = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(int defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(coverUrl);
        dest.writeString(pageUrl);
        dest.writeInt(imageCount);
        dest.writeInt(defaultStatus);
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel. newArray
     * returns a typed array of the given size whose entries are null.
     */
    public static final Creator<InspirationPictureBean> CREATOR = new Creator<InspirationPictureBean>() {
        @Override
        public InspirationPictureBean createFromParcel(Parcel source) {
            return new InspirationPictureBean(source);
        }

        @Override
        public InspirationPictureBean[] newArray(int size) {
            return new InspirationPictureBean[size];
        }
    };
}
