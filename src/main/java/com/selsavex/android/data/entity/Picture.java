/*
 * Carries one picture's data and can move between Android components in two ways: by Java
 * serialization or by Parcel. For the Parcel route, the constructor and writeToParcel must handle
 * the same six fields in the same order.
 */
package com.selsavex.android.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A picture: its address, size, original file name, and on the show-home editor its filter and
 * labels.
 */
public class Picture implements Serializable, Parcelable {
    private String url;
    private int width;
    private int height;
    private String originalName;
    private String filterType;
    private String labels;

    public Picture() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; swapping or adding a
     * field on one side only shifts every later value, so width would be read as height, for
     * example.
     */
    protected Picture(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        originalName = in.readString();
        filterType = in.readString();
        labels = in.readString();
    }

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

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null: Parcel.writeString accepts null and readString returns it, so an
        // unset filterType or labels comes back as null.
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(originalName);
        dest.writeString(filterType);
        dest.writeString(labels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework calls createFromParcel to rebuild a picture from a parcel and newArray to make
     * typed arrays for parcelled lists.
     */
    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel source) {
            return new Picture(source);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
