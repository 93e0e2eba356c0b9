/*
 * Reply list screen as its presenter sees it: it supplies page index, user id and app version, and
 * takes items, end-of-list and progress.
 */
package com.evvalio.jiagallery.comment.reply;

import com.selsavex.android.data.entity.comment.CommentResponse.CommentItem;

import java.util.List;

public interface IReplyView {

    void updateList(List<CommentItem> list);

    void setNoMore();

    boolean getNoMore();

    int getPageIndex();

    int getCommentCount();

    String getUserId_2();

    String getAppVersion();

    void clearList();

    void showProgress();

    void hideProgress();
}
