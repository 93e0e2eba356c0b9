/*
 * Holds one diary entry parsed by fastjson, with JSON keys set by the JSONField annotations, and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in the same order: two ints, then five strings. Reading back accepts only
 * the two diary type constants and throws for anything else. The type must therefore be set to one
 * of them before the object is written to a Parcel.
 */
package com.selsavex.android.data.entity.diary;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CollectionDiary implements Parcelable
{
    @JSONField(name = "diary_id")
    private int id;
    @JSONField(name = "diary_type")
    private int type;
    @JSONField(name = "cover_url")
    private String coverUrl;
    @JSONField(name = "photo")
    private String photo;
    @JSONField(name = "house_type")
    private String houseType;
    @JSONField(name = "house_style")
    private String houseStyle;
    @JSONField(name = "title")
    private String title;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getCoverUrl()
    {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl)
    {
        this.coverUrl = coverUrl;
    }

    public String getPhoto()
    {
        return photo;
    }

    public void setPhoto(String photo)
    {
        this.photo = photo;
    }

    public String getHouseType()
    {
        return houseType;
    }

    public void setHouseType(String houseType)
    {
        this.houseType = houseType;
    }

    public String getHouseStyle()
    {
        return houseStyle;
    }

    public void setHouseStyle(String houseStyle)
    {
        this.houseStyle = houseStyle;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The type is written as a raw int, with no check here; the Parcel constructor checks it
        // when reading it back.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.coverUrl);
        dest.writeString(this.photo);
        dest.writeString(this.houseType);
        dest.writeString(this.houseStyle);
        dest.writeString(this.title);
    }

    /**
     * Marker annotation with no elements, kept only at source level, so it adds nothing to the
     * compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DiaryType
    {
    }

    /* 5 平台日记 6 用户日记 */
    public static final int DIARY_TYPE_SYSTEM = 5;
    public static final int DIARY_TYPE_USER = 6;

    public CollectionDiary()
    {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field means changing
     * both methods together.
     */
    protected CollectionDiary(Parcel in)
    {
        this.id = in.readInt();
        // Example: a diary built with the no-argument constructor has type 0, which falls to the
        // default branch and throws; 5 and 6 are stored unchanged.
        switch (in.readInt())
        {
            case DIARY_TYPE_SYSTEM:
                this.type = DIARY_TYPE_SYSTEM;
                break;
            case DIARY_TYPE_USER:
                this.type = DIARY_TYPE_USER;
                break;
            default:
                throw new IllegalArgumentException("unknown diary type");
        }
        this.coverUrl = in.readString();
        this.photo = in.readString();
        this.houseType = in.readString();
        this.houseStyle = in.readString();
        this.title = in.readString();
    }

    /**
     * Used by the Android framework to rebuild single instances and arrays from a Parcel;
     * createFromParcel goes through the constructor that checks the type.
     */
    public static final Creator<CollectionDiary> CREATOR = new Creator<CollectionDiary>()
    {
        @Override
        public CollectionDiary createFromParcel(Parcel source)
        {
            return new CollectionDiary(source);
        }

        @Override
        public CollectionDiary[] newArray(int size)
        {
            return new CollectionDiary[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
