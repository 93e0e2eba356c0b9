/*
 * Wraps a page of album pictures (MeituBean) and makes both the page and each picture Parcelable.
 * The outer writeToParcel writes only the records list, and each element is written by
 * MeituBean.writeToParcel. The Parcel constructor rebuilds the list through MeituBean.CREATOR.
 * MeituBean writes seven strings and then a byte for check, and its own Parcel constructor reads
 * them back in that same order.
 */
package com.selsavex.android.data.entity.inspiration.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the pictures of an inspiration album.
 */
public class MeituListEntity implements Parcelable {
    /**
     * Null until set; after a round trip through a Parcel, a null list is still null.
     */
    private List<MeituBean> records;

    public MeituListEntity() {
    }

    protected MeituListEntity(Parcel in) {
        // createTypedArrayList reads the count that writeTypedList wrote, then rebuilds each
        // element through MeituBean.CREATOR. It returns null when null was written.
        this.records = in.createTypedArrayList(MeituBean.CREATOR);
    }

    public List<MeituBean> getRecords() {
        return records;
    }

    public void setRecords(List<MeituBean> records) {
        this.records = records;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes a null list through as null. A non-null list is written from a new ArrayList
        // holding the same elements.
        dest.writeTypedList(records == null ? null : new ArrayList<>(records));
    }

    /**
     * Android looks this field up by name to rebuild a page from a Parcel.
     */
    public static final Creator<MeituListEntity> CREATOR = new Creator<MeituListEntity>() {
        @Override
        public MeituListEntity createFromParcel(Parcel source) {
            return new MeituListEntity(source);
        }

        @Override
        public MeituListEntity[] newArray(int size) {
            return new MeituListEntity[size];
        }
    };

    /**
     * A picture in an album: its image and thumbnail, the case, space category and label it comes
     * from, and whether it is checked (picked, or kept in the album while browsing).
     */
    public static class MeituBean implements Parcelable {
        private String id;
        private String imgUrl;
        private String thumb;
        private String caseId;
        private String categoryId;
        /**
         * labelId is a String here, while LabelInfoObjListEntity in InspirationDetail keeps it as
         * an int.
         */
        private String labelId;
        private String labelName;
        /**
         * Starts false on a new bean and goes into the parcel as a single byte: 1 for true, 0 for
         * false.
         */
        private boolean check;

        public MeituBean() {
        }

        /**
         * Reads in writeToParcel's order: id, imgUrl, thumb, caseId, categoryId, labelId,
         * labelName, then the check byte. Any change to one side must be made on the other as
         * well.
         */
        protected MeituBean(Parcel in) {
            this.id = in.readString();
            this.imgUrl = in.readString();
            this.thumb = in.readString();
            this.caseId = in.readString();
            this.categoryId = in.readString();
            this.labelId = in.readString();
            this.labelName = in.readString();
            // Any non-zero byte reads as true, so the 1 written for true comes back true and the 0
            // comes back false.
            this.check = in.readByte() != 0;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getCaseId() {
            return caseId;
        }

        public void setCaseId(String caseId) {
            this.caseId = caseId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getLabelId() {
            return labelId;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(imgUrl);
            dest.writeString(thumb);
            dest.writeString(caseId);
            dest.writeString(categoryId);
            dest.writeString(labelId);
            dest.writeString(labelName);
            dest.writeByte(check ? (byte) 1 : (byte) 0);
        }

        /**
         * Used by Android and also by the list readers in MeituListEntity and
         * InspritionAlbumShareEntity, through createTypedArrayList.
         */
        public static final Creator<MeituBean> CREATOR = new Creator<MeituBean>() {
            @Override
            public MeituBean createFromParcel(Parcel source) {
                return new MeituBean(source);
            }

            @Override
            public MeituBean[] newArray(int size) {
                return new MeituBean[size];
            }
        };
    }
}
