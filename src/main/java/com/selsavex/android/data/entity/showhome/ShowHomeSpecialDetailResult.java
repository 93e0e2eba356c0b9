/*
 * Wraps one campaign's detail under showHomeCampaign, with the detail itself held in the nested
 * static class. Unlike ShowHomeCollectActEntity and ShowHomeSpecialSampleEntity, no field here
 * carries a @JSONField name. Binding therefore relies on the property names themselves, such as
 * coverImage and rewardStatus.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;

/**
 * Detail of a collection campaign (征集).
 */
public class ShowHomeSpecialDetailResult extends BaseResult {

    /**
     * Stays null if the answer lacks this key, since no default object is created here.
     */
    private ShowHomeSpecialDetailEntity showHomeCampaign;

    public ShowHomeSpecialDetailEntity getShowHomeCampaign() {
        return showHomeCampaign;
    }

    public void setShowHomeCampaign(ShowHomeSpecialDetailEntity showHomeCampaign) {
        this.showHomeCampaign = showHomeCampaign;
    }

    /**
     * Static nested, so it can be created without an outer instance. Only the default constructor
     * exists, which fastjson uses before calling the setters.
     */
    public static class ShowHomeSpecialDetailEntity {

        /**
         * This is a String id, whereas ShowHomeCollectActEntity uses an int id for a campaign.
         */
        private String id;
        private String title;
        private String description;
        private String coverImage;
        private String coverSource;
        /**
         * Kept as text. The class does not open or check it.
         */
        private String linkUrl;
        private int rewardStatus;
        /**
         * joinCount and showHomeCount are stored as sent. Neither is computed from the other.
         */
        private int joinCount;
        private int showHomeCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public String getCoverSource() {
            return coverSource;
        }

        public void setCoverSource(String coverSource) {
            this.coverSource = coverSource;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getRewardStatus() {
            return rewardStatus;
        }

        public void setRewardStatus(int rewardStatus) {
            this.rewardStatus = rewardStatus;
        }

        public int getJoinCount() {
            return joinCount;
        }

        public void setJoinCount(int joinCount) {
            this.joinCount = joinCount;
        }

        public int getShowHomeCount() {
            return showHomeCount;
        }

        public void setShowHomeCount(int showHomeCount) {
            this.showHomeCount = showHomeCount;
        }
    }
}
