/*
 * Gathers the head blocks of the strategy pages from one fastjson answer, with each field taking
 * the JSON key named in its @JSONField. The stage row and the tool row share the TagResponse shape
 * and are told apart only by their keys, while the topic cards are a plain StrategyTag list.
 * BannerResponse and TagResponse are also reused by SecondaryStrategyResult, so changing their
 * fields changes both answers.
 */
package com.selsavex.android.data.entity.new_strategy;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseResult;

import java.util.List;

/**
 * Head of the strategy pages (decoration tab footer, strategy home): the learning banner, the
 * decoration stages, the topic cards and the tool grid.
 */
public class HomeStrategyResult extends BaseResult {

    /**
     * Each of these blocks is null when its key is missing from the JSON; no default object is put
     * in its place.
     */
    @JSONField(name = "banner_response")
    private BannerResponse bannerResponse;
    @JSONField(name = "stage_tag_response")
    private TagResponse stageTagResponse;
    /**
     * Uses the same key name, tag_list, as inside TagResponse, but here it holds StrategyTag
     * cards, not StrategyLabel chips.
     */
    @JSONField(name = "tag_list")
    private List<StrategyTag> tagList;
    @JSONField(name = "decoration_tools_response")
    private TagResponse decorationToolsResponse;

    public BannerResponse getBannerResponse() {
        return bannerResponse;
    }

    public void setBannerResponse(BannerResponse bannerResponse) {
        this.bannerResponse = bannerResponse;
    }

    public TagResponse getStageTagResponse() {
        return stageTagResponse;
    }

    public void setStageTagResponse(TagResponse stageTagResponse) {
        this.stageTagResponse = stageTagResponse;
    }

    public List<StrategyTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<StrategyTag> tagList) {
        this.tagList = tagList;
    }

    public TagResponse getDecorationToolsResponse() {
        return decorationToolsResponse;
    }

    public void setDecorationToolsResponse(TagResponse decorationToolsResponse) {
        this.decorationToolsResponse = decorationToolsResponse;
    }

    /**
     * A banner: its picture and the link it opens.
     */
    public static class BannerResponse {
        @JSONField(name = "image_url")
        private String imageUrl;
        /**
         * Has no annotation, so the JSON key is address as written.
         */
        private String address;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * A titled row of entries (stages or tools).
     */
    public static class TagResponse {
        private String title;
        @JSONField(name = "sub_title")
        private String subTitle;
        /**
         * Holds StrategyLabel entries. The same list type carries stage chips, tool chips and, in
         * SecondaryStrategyResult, the switchable labels.
         */
        @JSONField(name = "tag_list")
        private List<StrategyLabel> tagList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public List<StrategyLabel> getTagList() {
            return tagList;
        }

        public void setTagList(List<StrategyLabel> tagList) {
            this.tagList = tagList;
        }
    }
}
