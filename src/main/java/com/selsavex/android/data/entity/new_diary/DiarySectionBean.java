/*
 * Holds one paragraph of a live diary: its text, an initial text, a picture with its size, label
 * names, an operation code, a status and a refuse reason. It is parsed by fastjson and passes
 * through a Parcel as a single JSON string, the same way DiaryDetailBean does. Sections inside a
 * DiaryDetailBean travel within that bean's JSON, not through this class's own Parcel code.
 */
package com.selsavex.android.data.entity.new_diary;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;

/**
 * One paragraph (picture and text) of a live diary.
 */
public class DiarySectionBean implements Parcelable {

    private String id;
    private String content;
    /**
     * Kept separate from content; setting one never changes the other.
     */
    private String initialContent;
    private String picUrl;
    /**
     * Width and height stay 0 when unset, so check before dividing. For example, 1080 by 720 gives
     * a width-to-height ratio of 1.5 only when the height is not zero.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * A single string, not a list.
     */
    private String labelNames;
    /**
     * Operation and status are raw ints; this class gives no meaning to their values.
     */
    private int operation;
    private int status;
    private String refuseReason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInitialContent() {
        return initialContent;
    }

    public void setInitialContent(String initialContent) {
        this.initialContent = initialContent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public DiarySectionBean() {
    }

    /**
     * A constructor cannot swap this for the parsed object, so it parses a separate copy and moves
     * the fields across.
     */
    protected DiarySectionBean(Parcel in) {
        DiarySectionBean copy = JSON.parseObject(in.readString(), DiarySectionBean.class);
        // A null parse leaves every field at its default: null text and 0 numbers.
        if (copy != null) {
            copyFrom(copy);
        }
    }

    /**
     * The bean travels through a Parcel as its JSON text, so every field with a getter and a
     * setter goes along.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the bean; newArray returns an
     * array of nulls.
     */
    public static final Creator<DiarySectionBean> CREATOR = new Creator<DiarySectionBean>() {
        @Override
        public DiarySectionBean createFromParcel(Parcel in) {
            return new DiarySectionBean(in);
        }

        @Override
        public DiarySectionBean[] newArray(int size) {
            return new DiarySectionBean[size];
        }
    };

    /**
     * Every field must appear here. A field left out still reaches the JSON but is dropped on each
     * Parcel round trip.
     */
    private void copyFrom(DiarySectionBean o) {
        this.id = o.id;
        this.content = o.content;
        this.initialContent = o.initialContent;
        this.picUrl = o.picUrl;
        this.imgWidth = o.imgWidth;
        this.imgHeight = o.imgHeight;
        this.labelNames = o.labelNames;
        this.operation = o.operation;
        this.status = o.status;
        this.refuseReason = o.refuseReason;
    }

}
