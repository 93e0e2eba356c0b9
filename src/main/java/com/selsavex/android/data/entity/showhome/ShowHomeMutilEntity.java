/*
 * Wraps one feed source — a post, a collection campaign or a fixed custom row — for a multi-type
 * list. Each constructor fills only its own field. getItemType then picks the view type by
 * checking the three fields in a fixed order.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.helper.entity.MultiItemEntity;

/**
 * A row of the show-home feed: a post, a collection campaign or a fixed custom row.
 */
public class ShowHomeMutilEntity implements MultiItemEntity {

    private ShowHomeEntity showHomeEntity;
    private ShowHomeCollectActEntity collectActEntity;
    private ShowHomeCustomEntity homeCustomEntity;

    public ShowHomeEntity getShowHomeEntity() {
        return showHomeEntity;
    }

    public void setShowHomeEntity(ShowHomeEntity showHomeEntity) {
        this.showHomeEntity = showHomeEntity;
    }

    public ShowHomeCollectActEntity getCollectActEntity() {
        return collectActEntity;
    }

    public void setCollectActEntity(ShowHomeCollectActEntity collectActEntity) {
        this.collectActEntity = collectActEntity;
    }

    public ShowHomeCustomEntity getHomeCustomEntity() {
        return homeCustomEntity;
    }

    public void setHomeCustomEntity(ShowHomeCustomEntity homeCustomEntity) {
        this.homeCustomEntity = homeCustomEntity;
    }

    /** View type of a collection campaign row. */
    public static final int TYPE_COLLECT_ACT = 20;

    public ShowHomeMutilEntity(ShowHomeEntity showHomeEntity) {
        this.showHomeEntity = showHomeEntity;
    }

    public ShowHomeMutilEntity(ShowHomeCollectActEntity collectActEntity) {
        this.collectActEntity = collectActEntity;
    }

    public ShowHomeMutilEntity(ShowHomeCustomEntity homeCustomEntity) {
        this.homeCustomEntity = homeCustomEntity;
    }

    @Override
    public int getItemType() {
        // The order post, campaign, custom row means a post wins if setters later fill more than
        // one field. Example: a post with 4 pictures returns 4, a campaign returns 20, a custom
        // row returns its own type, and all three null return -1.
        if (showHomeEntity != null) {
            return showHomeEntity.getItemType();
        } else if (collectActEntity != null) {
            return TYPE_COLLECT_ACT;
        } else if (homeCustomEntity != null) {
            // A custom type equal to a post's picture count (0–9) or to 20 shares that layout.
            // Custom rows get a separate layout only with other values.
            return homeCustomEntity.getType();
        }
        return -1;
    }

}
