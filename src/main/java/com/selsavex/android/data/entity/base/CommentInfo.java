/*
 * Bundles the commented object with its comments so they can be passed on as one value. Java
 * serialization of it works only if the object and each comment item are serializable too.
 */
package com.selsavex.android.data.entity.base;

import com.selsavex.android.data.entity.comment.CommentResponse;
import java.io.Serializable;
import java.util.List;

/**
 * The comments shown under an object (a case picture, an article…): the object, the total count
 * and the first comments.
 */
public class CommentInfo implements Serializable {
    private Object object;
    /**
     * commentCount is kept apart from the list size: with 25 comments in all and 3 shown,
     * commentCount is 25 and comments holds 3.
     */
    private int commentCount;
    private List<CommentResponse.CommentItem> comments;

    public CommentInfo() {
    }

    public CommentInfo(Object object, int commentCount, List<CommentResponse.CommentItem> comments) {
        this.object = object;
        this.commentCount = commentCount;
        this.comments = comments;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<CommentResponse.CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentResponse.CommentItem> comments) {
        this.comments = comments;
    }
}
