package com.selsavex.share.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What to share: a title and description, the page address, a picture (a local path or, for
 * QZone, an address), the logo resource used as thumbnail when there is no picture, and for a
 * WeChat mini program its page path. sharePageName and userId say which page shared and who.
 * type names the platform a hybrid page asked for ("WX", "PYQ", "WB", "QQ", "KJ").
 */
public class ShareModel implements Parcelable {
    public String title;
    public String description;
    public String shareUrl;
    public String imagePath;
    public String imageUrl;
    public int applogoId;
    public String sharePageName;
    public String userId;
    public String path;
    public String type;

    public ShareModel() {
    }

    protected ShareModel(Parcel in) {
        title = in.readString();
        description = in.readString();
        shareUrl = in.readString();
        imagePath = in.readString();
        imageUrl = in.readString();
        applogoId = in.readInt();
        sharePageName = in.readString();
        userId = in.readString();
        path = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(shareUrl);
        dest.writeString(imagePath);
        dest.writeString(imageUrl);
        dest.writeInt(applogoId);
        dest.writeString(sharePageName);
        dest.writeString(userId);
        dest.writeString(path);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareModel> CREATOR = new Creator<ShareModel>() {
        @Override
        public ShareModel createFromParcel(Parcel in) {
            return new ShareModel(in);
        }

        @Override
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };

    @Override
    public String toString() {
        return "ShareModel{title='" + title + "', shareUrl='" + shareUrl + "', imagePath='" + imagePath
                + "', path='" + path + "', type='" + type + "'}";
    }
}
