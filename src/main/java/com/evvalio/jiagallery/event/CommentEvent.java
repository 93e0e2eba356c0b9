package com.evvalio.jiagallery.event;

/**
 * Posted by the comment page after a comment was sent. commentHashCode is
 * HashCodeUtil.hashCode(targetId, targetObject, targetTitle) of the commented content, so only the
 * screen showing that content reloads its comments.
 */
public class CommentEvent {
    public int commentHashCode;

    public CommentEvent(int commentHashCode) {
        this.commentHashCode = commentHashCode;
    }
}
