/*
 * Holds one designer reservation order as plain fields with getters and setters, and implements
 * Parcelable so it can be passed between Android components. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so adding or moving a field means
 * changing both methods together. The isXxxOrder helpers compare designateDesignerStatus with the
 * STATUS constants; a value outside 0 to 4 makes all five return false.
 */
package com.selsavex.android.data.api.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reservation order of a designer. designateDesignerStatus follows the workflow: 0 new,
 * 1 received, 2 success, 3 refused, 4 overdue.
 */
public class DesignerOrder implements Parcelable {

    /**
     * Only these five values make one of the isXxxOrder helpers return true, and for any given
     * status at most one helper is true.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_RECEIVE = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_REFUSE = 3;
    public static final int STATUS_OVERDUE = 4;

    private int detailId;
    private int designateDesignerStatus;
    private String nickName;
    private String phone;
    private String city;
    private String budge;
    private String buildArea;
    private String createDate;
    private String decorationTime;
    private String bidSource;
    private String refuseReason;
    private boolean alipayBid;

    public DesignerOrder() {
    }

    /**
     * Reads in the same sequence that writeToParcel writes: two ints, nine strings, then one byte
     * for alipayBid. Reading out of order would shift every later field.
     */
    protected DesignerOrder(Parcel in) {
        detailId = in.readInt();
        designateDesignerStatus = in.readInt();
        nickName = in.readString();
        phone = in.readString();
        city = in.readString();
        budge = in.readString();
        buildArea = in.readString();
        createDate = in.readString();
        decorationTime = in.readString();
        bidSource = in.readString();
        refuseReason = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        alipayBid = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(detailId);
        dest.writeInt(designateDesignerStatus);
        dest.writeString(nickName);
        dest.writeString(phone);
        dest.writeString(city);
        dest.writeString(budge);
        dest.writeString(buildArea);
        dest.writeString(createDate);
        dest.writeString(decorationTime);
        dest.writeString(bidSource);
        dest.writeString(refuseReason);
        dest.writeByte((byte) (alipayBid ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single orders and order
     * arrays from a parcel.
     */
    public static final Creator<DesignerOrder> CREATOR = new Creator<DesignerOrder>() {
        @Override
        public DesignerOrder createFromParcel(Parcel in) {
            return new DesignerOrder(in);
        }

        @Override
        public DesignerOrder[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the caller to fill.
            return new DesignerOrder[size];
        }
    };

    /**
     * For example, status 0 makes this true and the four other status checks false.
     */
    public boolean isNewOrder() {
        return designateDesignerStatus == STATUS_NEW;
    }

    public boolean isReceiveOrder() {
        return designateDesignerStatus == STATUS_RECEIVE;
    }

    public boolean isSuccessOrder() {
        return designateDesignerStatus == STATUS_SUCCESS;
    }

    public boolean isRefuseOrder() {
        return designateDesignerStatus == STATUS_REFUSE;
    }

    public boolean isOverdueOrder() {
        return designateDesignerStatus == STATUS_OVERDUE;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public int getDesignateDesignerStatus() {
        return designateDesignerStatus;
    }

    /**
     * There is no range check: any int is stored, and a value outside 0 to 4 matches none of the
     * status helpers.
     */
    public void setDesignateDesignerStatus(int designateDesignerStatus) {
        this.designateDesignerStatus = designateDesignerStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBudge() {
        return budge;
    }

    public void setBudge(String budge) {
        this.budge = budge;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDecorationTime() {
        return decorationTime;
    }

    public void setDecorationTime(String decorationTime) {
        this.decorationTime = decorationTime;
    }

    public String getBidSource() {
        return bidSource;
    }

    public void setBidSource(String bidSource) {
        this.bidSource = bidSource;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public boolean isAlipayBid() {
        return alipayBid;
    }

    public void setAlipayBid(boolean alipayBid) {
        this.alipayBid = alipayBid;
    }
}
