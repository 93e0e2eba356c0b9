/*
 * Holds one case shown on a topic page, read from JSON by fastjson, with the snake_case keys
 * mapped onto camelCase fields by @JSONField. The tags list uses the Tag type from the design-case
 * detail package, so a change there changes how these tags parse.
 */
package com.selsavex.android.data.entity.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.designcase.detail.Tag;
import java.util.List;

/**
 * A case of a topic page: cover with product tags, title, designer.
 */
public class LableEntity {
    private String id;
    private String title;
    @JSONField(name = "img_url")
    private String imgUrl;
    /**
     * tags stays null when the key is absent, so check it before iterating.
     */
    private List<Tag> tags;
    private String avatar;
    @JSONField(name = "user_name")
    private String userName;
    /**
     * label has no name mapping, so it is read from a JSON key spelled exactly label.
     */
    private String label;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
