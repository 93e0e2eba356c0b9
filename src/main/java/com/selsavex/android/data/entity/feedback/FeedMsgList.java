/*
 * Extends BaseResult with a page of feedback messages and their total count.
 */
package com.selsavex.android.data.entity.feedback;

import com.selsavex.android.data.entity.BaseResult;
import java.util.ArrayList;

/**
 * A page of the feedback thread.
 */
public class FeedMsgList extends BaseResult {

    private int totalCount;
    /**
     * An ArrayList that is null when the reply has no messages list, so check it before iterating.
     */
    private ArrayList<FeedMsg> feedMsgs;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<FeedMsg> getFeedMsgs() {
        return feedMsgs;
    }

    public void setFeedMsgs(ArrayList<FeedMsg> feedMsgs) {
        this.feedMsgs = feedMsgs;
    }
}
