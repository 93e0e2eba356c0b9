package com.selsavex.android.data.entity.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.entity.home.AnliItem;

import java.util.List;

/**
 * How a budget compares with other homes: the percentage it beats, a verdict type (1 far too
 * low … 4 generous), a recommended budget in 万元 and design cases in that budget.
 */
public class CompareResult implements Parcelable {

    /**
     * "success" when the answer is usable. The envelope is kept here rather than inherited from
     * BaseResult, which is Serializable: an intent extra must be only Parcelable.
     */
    public String status;
    public String message;

    private int type;
    private int percentNum;
    private int recommendBudget;
    private List<AnliItem> designCaseList;

    public CompareResult() {
    }

    public boolean isSuccess() {
        return "success".equals(status);
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPercentNum() {
        return percentNum;
    }

    public void setPercentNum(int percentNum) {
        this.percentNum = percentNum;
    }

    public int getRecommendBudget() {
        return recommendBudget;
    }

    public void setRecommendBudget(int recommendBudget) {
        this.recommendBudget = recommendBudget;
    }

    public List<AnliItem> getDesignCaseList() {
        return designCaseList;
    }

    public void setDesignCaseList(List<AnliItem> designCaseList) {
        this.designCaseList = designCaseList;
    }

    /**
     * The result travels through a Parcel as its JSON text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompareResult> CREATOR = new Creator<CompareResult>() {
        @Override
        public CompareResult createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), CompareResult.class);
        }

        @Override
        public CompareResult[] newArray(int size) {
            return new CompareResult[size];
        }
    };
}
