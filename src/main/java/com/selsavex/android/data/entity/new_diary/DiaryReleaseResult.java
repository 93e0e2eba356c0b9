/*
 * Carries the reply to saving or releasing a diary and can travel in a Parcel. Unlike
 * DiaryDetailBean, which writes one JSON string, this class writes its three strings one by one
 * and reads them back in the same order.
 */
package com.selsavex.android.data.entity.new_diary;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of releasing or saving a check-in diary: the diary id.
 */
public class DiaryReleaseResult implements Parcelable {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "message")
    private String message;
    @JSONField(name = "id")
    private String id;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSuccess() {
        // The literal is the receiver, so a null status gives false rather than throwing.
        return "success".equals(status);
    }

    public DiaryReleaseResult() {
    }

    protected DiaryReleaseResult(Parcel in) {
        // Reads must follow the write order: status, message, id. Swapping two would put, say, the
        // message into status, and isSuccess would then give false.
        status = in.readString();
        message = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        // 0 says the bean carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds the bean from a Parcel.
     */
    public static final Creator<DiaryReleaseResult> CREATOR = new Creator<DiaryReleaseResult>() {
        @Override
        public DiaryReleaseResult createFromParcel(Parcel in) {
            return new DiaryReleaseResult(in);
        }

        @Override
        public DiaryReleaseResult[] newArray(int size) {
            return new DiaryReleaseResult[size];
        }
    };

}
