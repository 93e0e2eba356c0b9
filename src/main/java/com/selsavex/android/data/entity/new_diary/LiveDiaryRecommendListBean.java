/*
 * Groups a recommended block with its diaries. fastjson fills it from the annotated keys, and as a
 * Parcelable it carries the whole list by writing each LiveDiaryRecommendBean through its own
 * writeToParcel and rebuilding them with LiveDiaryRecommendBean.CREATOR. Reading must follow the
 * write order: the two strings, then the list.
 */
package com.selsavex.android.data.entity.new_diary;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * A block of recommended diaries: its heading, the label "more" opens, and the diaries.
 */
public class LiveDiaryRecommendListBean implements Parcelable {

    @JSONField(name = "recommend_title")
    private String recommendTitle;
    @JSONField(name = "target_label")
    private String targetLabel;
    /**
     * Stays null when the JSON has no live_diary_list key; the getter returns it as it is.
     */
    @JSONField(name = "live_diary_list")
    private List<LiveDiaryRecommendBean> liveDiaryList;

    public LiveDiaryRecommendListBean() {
    }

    protected LiveDiaryRecommendListBean(Parcel in) {
        recommendTitle = in.readString();
        targetLabel = in.readString();
        // createTypedArrayList pairs with writeTypedList below. A null list is written as a -1
        // count and is read back as null, not as an empty list.
        liveDiaryList = in.createTypedArrayList(LiveDiaryRecommendBean.CREATOR);
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public String getTargetLabel() {
        return targetLabel;
    }

    public void setTargetLabel(String targetLabel) {
        this.targetLabel = targetLabel;
    }

    public List<LiveDiaryRecommendBean> getLiveDiaryList() {
        return liveDiaryList;
    }

    public void setLiveDiaryList(List<LiveDiaryRecommendBean> liveDiaryList) {
        this.liveDiaryList = liveDiaryList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recommendTitle);
        dest.writeString(targetLabel);
        dest.writeTypedList(liveDiaryList);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are in the Parcel.
        return 0;
    }

    public static final Creator<LiveDiaryRecommendListBean> CREATOR = new Creator<LiveDiaryRecommendListBean>() {
        @Override
        public LiveDiaryRecommendListBean createFromParcel(Parcel source) {
            return new LiveDiaryRecommendListBean(source);
        }

        @Override
        public LiveDiaryRecommendListBean[] newArray(int size) {
            return new LiveDiaryRecommendListBean[size];
        }
    };

}
