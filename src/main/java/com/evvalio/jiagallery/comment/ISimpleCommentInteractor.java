/*
 * Contract for posting a single comment. The outcome goes to an ApiListener: either the server's
 * DiaryBaseResult, or a failure that carries no detail.
 */
package com.evvalio.jiagallery.comment;

import com.selsavex.android.data.entity.diary.DiaryBaseResult;

public interface ISimpleCommentInteractor {

    void sendComent(String senderId, String receiverId, String content, String targetObject, String senderNickName,
                    String targetTitle, String targetId, String parentId, String subTargetId);

    interface ApiListener {
        void onSendCommentFail();

        void onSendCommentSuccess(DiaryBaseResult result);
    }
}
