/*
 * Holds two lists of cover image strings, read from the JSON keys recommend_cover_list and
 * user_info_image_list, plus a status string. There is no success check here, so callers compare
 * status themselves.
 */
package com.selsavex.android.data.entity.diary;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Covers to choose from: the recommended ones and the photos of the user's own diary entries.
 */
public class CoverImagesResponse {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "recommend_cover_list")
    private List<String> recommendCoverList;
    @JSONField(name = "user_info_image_list")
    private List<String> userInfoImageList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list, which is null when the key was absent.
     */
    public List<String> getRecommendCoverList() {
        return recommendCoverList;
    }

    public void setRecommendCoverList(List<String> recommendCoverList) {
        this.recommendCoverList = recommendCoverList;
    }

    public List<String> getUserInfoImageList() {
        return userInfoImageList;
    }

    public void setUserInfoImageList(List<String> userInfoImageList) {
        this.userInfoImageList = userInfoImageList;
    }
}
