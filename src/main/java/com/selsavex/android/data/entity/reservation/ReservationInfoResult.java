/*
 * Carries a reservation form's starting data as plain bean fields on top of BaseResult. The nested
 * TimeLabel type is used both for the default decoration time and for the list of choices.
 * TimeLabel can be passed between Android components as a Parcelable, through its CREATOR and
 * writeToParcel, or by Java serialization. Every getter returns the stored reference itself, so a
 * caller that changes a returned list or the budget array changes this object too.
 */
package com.selsavex.android.data.entity.reservation;

import android.os.Parcel;
import android.os.Parcelable;

import com.selsavex.android.data.entity.DailyInfoItem;
import com.selsavex.android.data.entity.Designer;
import java.util.List;

/**
 * What a reservation form starts with: defaults (area, budget, time), the choices (budgets,
 * decoration times), the day's reservations, the designer and the fee when one is booked.
 */
public class ReservationInfoResult extends com.selsavex.android.data.entity.BaseResult {
    private String defaultArea;
    private String defaultBudget;
    private String decorateTime;
    /**
     * This text default is kept beside defaultTimeLabel, but each is set on its own, and nothing
     * here keeps the two in step.
     */
    private String decorateDefaultTime;
    private boolean realDecorateTime;
    private TimeLabel defaultTimeLabel;
    /**
     * A plain array, unlike the list fields; it is null until set.
     */
    private String[] budgetList;
    private List<TimeLabel> decorationTimeList;
    private List<DailyInfoItem> bidDetailList;
    /**
     * A separate number set on its own; it is not computed from bidDetailList's size.
     */
    private int bidQty;
    private Designer designer;
    private double alipayFee;
    private int articleId;
    private BidConfig bidConfig;

    /**
     * A choice of decoration time: what is shown and what is sent.
     */
    public static class TimeLabel implements java.io.Serializable, Parcelable {
        /**
         * Public fields with no accessors. Either may be null, since Parcel's writeString and
         * readString carry null through.
         */
        public String labelName;
        public String labelValue;

        /**
         * No-argument constructor for building a label field by field; both fields start null.
         */
        public TimeLabel() {
        }

        /**
         * Reads in exactly the order writeToParcel writes, name then value. Changing one side
         * without the other swaps or corrupts the two strings.
         */
        protected TimeLabel(Parcel in) {
            labelName = in.readString();
            labelValue = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(labelName);
            dest.writeString(labelValue);
        }

        @Override
        public int describeContents() {
            // Zero because the parcel holds only strings and no file descriptors.
            return 0;
        }

        /**
         * Android looks up this public static final field named CREATOR to rebuild labels from a
         * Parcel; renaming or removing it breaks unparcelling.
         */
        public static final Creator<TimeLabel> CREATOR = new Creator<TimeLabel>() {
            @Override
            public TimeLabel createFromParcel(Parcel source) {
                return new TimeLabel(source);
            }

            @Override
            public TimeLabel[] newArray(int size) {
                // Returns an array of size nulls, which the caller fills one entry at a time.
                return new TimeLabel[size];
            }
        };
    }

    public String getDefaultArea() {
        return defaultArea;
    }

    public void setDefaultArea(String defaultArea) {
        this.defaultArea = defaultArea;
    }

    public String getDefaultBudget() {
        return defaultBudget;
    }

    public void setDefaultBudget(String defaultBudget) {
        this.defaultBudget = defaultBudget;
    }

    public String getDecorateTime() {
        return decorateTime;
    }

    public void setDecorateTime(String decorateTime) {
        this.decorateTime = decorateTime;
    }

    public String getDecorateDefaultTime() {
        return decorateDefaultTime;
    }

    public void setDecorateDefaultTime(String decorateDefaultTime) {
        this.decorateDefaultTime = decorateDefaultTime;
    }

    public boolean isRealDecorateTime() {
        return realDecorateTime;
    }

    public void setRealDecorateTime(boolean realDecorateTime) {
        this.realDecorateTime = realDecorateTime;
    }

    public TimeLabel getDefaultTimeLabel() {
        return defaultTimeLabel;
    }

    public void setDefaultTimeLabel(TimeLabel defaultTimeLabel) {
        this.defaultTimeLabel = defaultTimeLabel;
    }

    public String[] getBudgetList() {
        return budgetList;
    }

    public void setBudgetList(String[] budgetList) {
        this.budgetList = budgetList;
    }

    public List<TimeLabel> getDecorationTimeList() {
        return decorationTimeList;
    }

    public void setDecorationTimeList(List<TimeLabel> decorationTimeList) {
        this.decorationTimeList = decorationTimeList;
    }

    public List<DailyInfoItem> getBidDetailList() {
        return bidDetailList;
    }

    public void setBidDetailList(List<DailyInfoItem> bidDetailList) {
        this.bidDetailList = bidDetailList;
    }

    public int getBidQty() {
        return bidQty;
    }

    public void setBidQty(int bidQty) {
        this.bidQty = bidQty;
    }

    public Designer getDesigner() {
        return designer;
    }

    public void setDesigner(Designer designer) {
        this.designer = designer;
    }

    public double getAlipayFee() {
        return alipayFee;
    }

    public void setAlipayFee(double alipayFee) {
        this.alipayFee = alipayFee;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public BidConfig getBidConfig() {
        return bidConfig;
    }

    public void setBidConfig(BidConfig bidConfig) {
        this.bidConfig = bidConfig;
    }
}
