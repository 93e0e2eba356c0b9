/*
 * Carries one label filter, a category plus label ids and display names, both as JSON through
 * fastjson and between Android components as a Parcelable; it is also Serializable. The parcel
 * constructor reads the four fields in exactly the order writeToParcel writes them, one int then
 * three strings. Adding a field means adding it at the same position in both.
 */
package com.selsavex.android.data.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A label a case list is filtered by: its category and the label ids (sent as label_info_list).
 */
public class ParamFilter implements Serializable, Parcelable {
    @JSONField(name = "category_id")
    private int categoryId;
    private String categoryName;
    /**
     * labelIds is one String, not a list, so several ids travel as a single value under the key
     * label_ids.
     */
    @JSONField(name = "label_ids")
    private String labelIds;
    /**
     * categoryName and labelName have no mapping and are read under their own names.
     */
    private String labelName;

    public ParamFilter() {
    }

    protected ParamFilter(Parcel in) {
        categoryId = in.readInt();
        categoryName = in.readString();
        labelIds = in.readString();
        labelName = in.readString();
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(labelIds);
        dest.writeString(labelName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParamFilter> CREATOR = new Creator<ParamFilter>() {
        @Override
        public ParamFilter createFromParcel(Parcel source) {
            return new ParamFilter(source);
        }

        @Override
        public ParamFilter[] newArray(int size) {
            return new ParamFilter[size];
        }
    };
}
