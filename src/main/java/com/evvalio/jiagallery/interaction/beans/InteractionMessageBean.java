/*
 * Holds one system message for InteractionAdapterMessage; it is Serializable, so it can be put in
 * an Intent or Bundle.
 */
package com.evvalio.jiagallery.interaction.beans;

import java.io.Serializable;

/**
 * A system message; link is the in-app link it opens.
 */
public class InteractionMessageBean implements Serializable {

    private int id;
    private String title;
    private String content;
    /**
     * A null or empty value hides the row's image view.
     */
    private String image;
    /**
     * The adapter does not read this field; it reaches the screen inside the bean passed to
     * onItemClick.
     */
    private String link;
    /**
     * Shown as received, without parsing.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
