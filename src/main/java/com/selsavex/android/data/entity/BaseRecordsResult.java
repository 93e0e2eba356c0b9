/*
 * Paging envelope for list answers, adding page index, page size and total count to status and
 * message and telling whether another page exists. Its Parcel form is five values in a fixed
 * order: status, message, pageIndex, pageSize, totalRecords.
 */
package com.selsavex.android.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page of records: which page, its size and the total number of records. Subclasses add the
 * records; as Parcelables they write this state first.
 */
public class BaseRecordsResult extends BaseResult implements Parcelable {
    private int pageIndex;
    private int pageSize;
    private int totalRecords;

    public BaseRecordsResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one without the other misreads
     * every later value, including the records of a subclass built on this constructor.
     */
    protected BaseRecordsResult(Parcel in) {
        this.status = in.readString();
        this.message = in.readString();
        this.pageIndex = in.readInt();
        this.pageSize = in.readInt();
        this.totalRecords = in.readInt();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    /**
     * Whether a page follows this one.
     */
    public boolean hasMore() {
        // Worked example: pageIndex 0, pageSize 20 and totalRecords 45 give 20 < 45, so true.
        // pageIndex 2 gives 60 < 45, which is false, and this is the last page.
        return (pageIndex + 1) * pageSize < totalRecords;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
        dest.writeInt(totalRecords);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a plain BaseRecordsResult without records; a subclass needs its own CREATOR to come
     * back as itself.
     */
    public static final Creator<BaseRecordsResult> CREATOR = new Creator<BaseRecordsResult>() {
        @Override
        public BaseRecordsResult createFromParcel(Parcel source) {
            return new BaseRecordsResult(source);
        }

        @Override
        public BaseRecordsResult[] newArray(int size) {
            return new BaseRecordsResult[size];
        }
    };
}
