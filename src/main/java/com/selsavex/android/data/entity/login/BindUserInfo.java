/*
 * Describes the account that a third-party login is already bound to, and travels between Android
 * components as a Parcelable. writeToParcel writes four strings and then three ints. The Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order.
 */
package com.selsavex.android.data.entity.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account a third-party login is already bound to.
 */
public class BindUserInfo implements Parcelable {

    private String user_id;
    private String nickname;
    private String photo_url;
    private String phone;
    /**
     * The three counts start at 0 on a new object and are written as plain ints, so after a round
     * trip an unset count looks the same as 0.
     */
    private int works_count;
    private int fans_count;
    private int follow_amount;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getWorks_count() {
        return works_count;
    }

    public void setWorks_count(int works_count) {
        this.works_count = works_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getFollow_amount() {
        return follow_amount;
    }

    public void setFollow_amount(int follow_amount) {
        this.follow_amount = follow_amount;
    }

    public BindUserInfo() {
    }

    /**
     * Must match writeToParcel's order: user_id, nickname, photo_url, phone, then works_count,
     * fans_count, follow_amount. Reading phone before photo_url, for example, would swap the two
     * values.
     */
    protected BindUserInfo(Parcel in) {
        user_id = in.readString();
        nickname = in.readString();
        photo_url = in.readString();
        phone = in.readString();
        works_count = in.readInt();
        fans_count = in.readInt();
        follow_amount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(nickname);
        dest.writeString(photo_url);
        dest.writeString(phone);
        dest.writeInt(works_count);
        dest.writeInt(fans_count);
        dest.writeInt(follow_amount);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Android finds this field by name to rebuild the object. newArray makes a typed array of the
     * given size filled with null.
     */
    public static final Creator<BindUserInfo> CREATOR = new Creator<BindUserInfo>() {
        @Override
        public BindUserInfo createFromParcel(Parcel in) {
            return new BindUserInfo(in);
        }

        @Override
        public BindUserInfo[] newArray(int size) {
            return new BindUserInfo[size];
        }
    };

}
