/*
 * Requests one page of comment replies for a user; OnReplyApiListener gets the CommentResponse, or
 * a bare failure call.
 */
package com.evvalio.jiagallery.comment.reply;

import com.selsavex.android.data.entity.comment.CommentResponse;

public interface IReplyInteractor {

    void getCommentReplyList(int pageIndex, int pageSize, String userId, boolean isSpecialQuery, String appVersion);

    interface OnReplyApiListener {
        void onApiSuccess(CommentResponse response);

        void onApiFailed();
    }
}
