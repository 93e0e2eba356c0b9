/*
 * Carries the share data of one album, including its pictures, as a Parcelable. writeToParcel
 * writes six strings and then the list of MeituListEntity.MeituBean. The Parcel constructor reads
 * them back in the same order and rebuilds each picture through MeituBean.CREATOR. In this class
 * pageUrl is written before coverUrl, the reverse of InspirationPictureBean.
 */
package com.selsavex.android.data.entity.inspiration.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the album share page shows and shares: the album's title, words, cover, web page and
 * pictures, and who shares it.
 */
public class InspritionAlbumShareEntity implements Parcelable {
    private String id;
    private String title;
    private String description;
    private String pageUrl;
    private String coverUrl;
    private String userName;
    /**
     * The elements must be MeituBean so that writeTypedList can write them and MeituBean.CREATOR
     * can rebuild them.
     */
    private List<MeituListEntity.MeituBean> imageList;

    public InspritionAlbumShareEntity() {
    }

    /**
     * Must follow writeToParcel's order exactly: id, title, description, pageUrl, coverUrl,
     * userName, then imageList.
     */
    protected InspritionAlbumShareEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.pageUrl = in.readString();
        this.coverUrl = in.readString();
        this.userName = in.readString();
        // Gives an ArrayList of MeituBean, or null when a null list was written.
        this.imageList = in.createTypedArrayList(MeituListEntity.MeituBean.CREATOR);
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

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<MeituListEntity.MeituBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<MeituListEntity.MeituBean> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(pageUrl);
        dest.writeString(coverUrl);
        dest.writeString(userName);
        // A null list is written as null, so the reader gets null back rather than an empty list.
        // Otherwise the beans are written from a new ArrayList holding the same elements.
        dest.writeTypedList(imageList == null ? null : new ArrayList<>(imageList));
    }

    /**
     * Android finds this field by name when it rebuilds the object from a Parcel.
     */
    public static final Creator<InspritionAlbumShareEntity> CREATOR = new Creator<InspritionAlbumShareEntity>() {
        @Override
        public InspritionAlbumShareEntity createFromParcel(Parcel source) {
            return new InspritionAlbumShareEntity(source);
        }

        @Override
        public InspritionAlbumShareEntity[] newArray(int size) {
            return new InspritionAlbumShareEntity[size];
        }
    };
}
