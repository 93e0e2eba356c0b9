package com.evvalio.jiagallery.comment;

import com.evvalio.jiagallery.base.core.IPresenter;

/**
 * Comments of one target: list, send, delete and mark as read.
 */
public interface ICommentPresenter extends IPresenter {
    boolean isLogin();

    void send();

    void getCommentList();

    void deleteComment(String commentId, String userId);

    void markRead();
}
