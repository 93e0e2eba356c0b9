/*
 * Carries one diary page for fastjson. The diaries key binds by field name to Diary cards, and
 * recommend_diary_list binds to DiaryRecommend entries, on top of the BaseResult fields.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.home.bean.DiaryRecommend;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of diaries, with recommended diaries for a short list.
 */
public class DiaryResult extends BaseResult {
    /**
     * Null, not empty, when the response has no diaries key.
     */
    private List<Diary> diaries;
    /**
     * Declared as ArrayList, matching the concrete type its setter takes.
     */
    @JSONField(name = "recommend_diary_list")
    private ArrayList<DiaryRecommend> recommendDiaryList;

    public List<Diary> getDiaries() {
        return diaries;
    }

    public void setDiaries(List<Diary> diaries) {
        this.diaries = diaries;
    }

    public ArrayList<DiaryRecommend> getRecommendDiaryList() {
        return recommendDiaryList;
    }

    public void setRecommendDiaryList(ArrayList<DiaryRecommend> recommendDiaryList) {
        this.recommendDiaryList = recommendDiaryList;
    }

}
