/*
 * Answer of publishing a post on top of BaseResult. It holds the new post's id as a String plus a
 * show-home count and a fan count.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;

/**
 * Answer of publishing a show-home post.
 */
public class SHReleaseResult extends BaseResult {

    private String id;
    /**
     * Both counts arrive in the same answer as the id. They are plain ints that stay 0 when a key
     * is absent.
     */
    private int showHomeCount;
    private int fansCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShowHomeCount() {
        return showHomeCount;
    }

    public void setShowHomeCount(int showHomeCount) {
        this.showHomeCount = showHomeCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }
}
