/*
 * Declares the comment requests on a target: a paged list query, sending, deleting and marking as
 * read. Only getCommentList takes a listener. ApiListener pairs a success callback and a failure
 * callback for getting, sending and deleting a comment.
 */
package com.selsavex.android.data.api.comment;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.diary.DiaryBaseResult;

public interface ICommentInteractor {

    /**
     * pageIndex and pageSize page the list, and either the parsed CommentResponse or the failure
     * goes to apiListener.
     */
    void getCommentList(int pageIndex, int pageSize, String subTargetId, String targetId, String targetObject,
                        String senderId, boolean isSpecialQuery, ApiListener apiListener);

    void sendComent(String senderId, String receiverId, String content, String targetObject, String senderNickName,
                    String targetTitle, String targetId, String subTargetId, String parentId);

    void deleteComment(String commentId, String userId);

    void markRead(String userId, String targetObject, String targetId);

    interface ApiListener {
        void onGetCommentFail();

        void onGetCommentSuccess(CommentResponse commentResponse);

        void onSendCommentFail();

        void onSendCommentSuccess(DiaryBaseResult result);

        void onDeleteCommentFail();

        void onDeleteCommentSuccess(BaseResult result);
    }
}
