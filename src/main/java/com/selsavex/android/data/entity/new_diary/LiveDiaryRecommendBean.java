/*
 * Carries one recommended diary, filled by fastjson from the JSON keys in the @JSONField
 * annotations and passed between Android components as a Parcelable. The Parcel constructor reads
 * the five fields back in the same order writeToParcel writes them, and CREATOR calls that
 * constructor. LiveDiaryRecommendListBean relies on this CREATOR to rebuild its list.
 */
package com.selsavex.android.data.entity.new_diary;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One recommended diary card under a diary detail.
 */
public class LiveDiaryRecommendBean implements Parcelable {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "cover_url")
    private String coverUrl;
    @JSONField(name = "style")
    private String style;
    @JSONField(name = "house_type")
    private String houseType;

    /**
     * The no-argument constructor lets fastjson create the object before it sets the fields from
     * JSON.
     */
    public LiveDiaryRecommendBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, title, coverUrl, style,
     * houseType. Adding or moving a field in one place without the other shifts every later read.
     */
    protected LiveDiaryRecommendBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        coverUrl = in.readString();
        style = in.readString();
        houseType = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(style);
        dest.writeString(houseType);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the Parcel.
        return 0;
    }

    public static final Creator<LiveDiaryRecommendBean> CREATOR = new Creator<LiveDiaryRecommendBean>() {
        @Override
        public LiveDiaryRecommendBean createFromParcel(Parcel source) {
            return new LiveDiaryRecommendBean(source);
        }

        @Override
        public LiveDiaryRecommendBean[] newArray(int size) {
            return new LiveDiaryRecommendBean[size];
        }
    };

}
