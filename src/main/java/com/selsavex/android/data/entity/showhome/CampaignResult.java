/*
 * Holds one campaign's header fields and its content blocks in list order, on top of BaseResult.
 * Each block's type decides whether it is text or an image. All fields are set separately, so any
 * may be null when the answer leaves it out.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * Campaign detail page.
 */
public class CampaignResult extends BaseResult {

    private String id;
    private String title;
    private String coverImg;
    /**
     * Kept beside contentList; nothing here chooses between the link and the blocks.
     */
    private String linkUrl;
    private List<CampaignContent> contentList;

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

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<CampaignContent> getContentList() {
        return contentList;
    }

    public void setContentList(List<CampaignContent> contentList) {
        this.contentList = contentList;
    }
}
