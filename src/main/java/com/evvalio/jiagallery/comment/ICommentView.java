/*
 * Declares what a comment screen gives its presenter and lets it drive. The presenter reads the
 * getters (sender, receiver, content, target fields, paging, special-query flag) to build
 * requests. It reports back through progress, send-button, toast and refresh methods, the coin
 * hook, and the list success or failure callbacks.
 */
package com.evvalio.jiagallery.comment;

import android.content.Context;
import android.content.Intent;

import com.selsavex.android.data.entity.comment.CommentResponse;

/**
 * A screen or view that shows the comments of one target and sends new ones.
 */
public interface ICommentView {
    boolean isLogin();

    Context getContext();

    void startActivityForResult(Intent intent, int requestCode);

    void startActivity(Intent intent);

    String getPageId();

    void showToast(String msg);

    void showToast(int resId);

    void showProgress();

    void hideProgress();

    void setSendButtonEnable();

    void setSendButtonUnable();

    void showSuccessToast(String msg);

    void showFailedToast(String msg);

    void addCoin();

    void refreshDataAndUi(boolean isMyComment);

    void hasUpdate(boolean isComment);

    String getUserId_2();

    String getCurrentReceiverId();

    String getContent();

    String getTargetObject();

    String getUserNickName();

    String getTargetTitle();

    String getTargetId();

    String getSubTargetId();

    String getParentId();

    int getPageCount();

    int getPageIndex();

    int getPageSize();

    boolean getIsSpecialQuery();

    void setNoMore();

    void onGetCommentFail();

    void onGetCommentSuccess(CommentResponse response);
}
