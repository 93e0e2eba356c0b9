/*
 * What a single-comment screen supplies to its presenter: the comment text, sender, receiver and
 * target identifiers to send, login state and the request code for starting login. It also takes
 * hooks for progress, the send button, toasts and the send result.
 */
package com.evvalio.jiagallery.comment;

import android.content.Context;
import android.content.Intent;

import com.selsavex.android.data.entity.diary.DiaryBaseResult;

public interface ISimpleCommentView {

    Context getContext();

    void startActivityForResult(Intent intent, int requestCode);

    boolean isLogin();

    String getSubTargetId();

    int getCommentRequestCode();

    String getTargetId();

    String getTargetObject();

    void setSendButtonUnable();

    void setSendButtonEnable();

    String getUserId();

    String getCurrentReceiverId();

    String getContent();

    String getTargetTitle();

    String getParentId();

    String getUserNickName();

    void showProgress();

    void hideProgress();

    void onSendCommentFail();

    void onSendCommentSuccess(DiaryBaseResult result);

    void addCoin();

    void showToast(String tip);

    void showCommmetFailedToast(String content);
}
