/*
 * Presenter for the comment list screen, linking an ICommentView with a CommentInteractor that it
 * creates with itself as the listener. Sending and deleting need a login; otherwise the view opens
 * LoginActivity with request code 100. Loading the list stops with setNoMore once the page index
 * reaches a known page count. Interactor callbacks hide progress and show toasts, and on success
 * ask the view to refresh and to record that data changed.
 */
package com.evvalio.jiagallery.comment;

import android.content.Intent;

import com.selsavex.android.data.api.comment.ICommentInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.diary.DiaryBaseResult;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.AbsPresenter;
import com.evvalio.jiagallery.login2.LoginActivity;

public class CommentPresenter extends AbsPresenter implements ICommentPresenter,ICommentInteractor.ApiListener {

    private final ICommentView view;
    private final ICommentInteractor interactor;

    public CommentPresenter(ICommentView view) {
        this.view = view;
        interactor = new CommentInteractor(this);
    }

    @Override
    public boolean isLogin() {
        return view.isLogin();
    }

    @Override
    public void send() {
        // The button is disabled before the request goes out, so repeated taps cannot send twice.
        // Both the failure path and the success path enable it again.
        if (isLogin()){
            view.showProgress();
            view.setSendButtonUnable();
            interactor.sendComent(view.getUserId_2(),
                    view.getCurrentReceiverId(),
                    view.getContent(),
                    view.getTargetObject(),
                    view.getUserNickName(),
                    view.getTargetTitle(),
                    view.getTargetId(),
                    view.getSubTargetId(),
                    view.getParentId());
        }else{
            // Request code 100 is used whenever a logged-out user tries to send or delete.
            view.startActivityForResult(new Intent(view.getContext(),LoginActivity.class),100);
        }
    }

    @Override
    public void getCommentList() {
        if (view == null || interactor == null) {
            return;
        }
        // A page count of 0 is treated as unknown, so the first load goes ahead. Example: index 3
        // with count 3 calls setNoMore; index 0 with count 0 sends the request.
        if (view.getPageCount()!=0 && view.getPageIndex() >= view.getPageCount()) {
            view.setNoMore();
            return;
        }
        // Passes itself as the listener, so the results come back to onGetCommentSuccess or
        // onGetCommentFail.
        interactor.getCommentList(view.getPageIndex(), view.getPageSize(), view.getSubTargetId(),view.getTargetId(), view.getTargetObject(), view.getUserId_2(),view.getIsSpecialQuery(), this);
    }

    @Override
    public void deleteComment(String commentId, String userId) {
        if (isLogin()){
            interactor.deleteComment(commentId, userId);
        }else{
            view.startActivityForResult(new Intent(view.getContext(),LoginActivity.class),100);
        }
    }

    @Override
    public void markRead() {
        if (view == null || interactor == null) {
            return;
        }
        interactor.markRead(view.getUserId_2(),view.getTargetObject(),view.getTargetId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetCommentFail() {
        view.hideProgress();
        view.onGetCommentFail();
    }

    @Override
    public void onGetCommentSuccess(CommentResponse commentResponse) {
        view.hideProgress();
        view.onGetCommentSuccess(commentResponse);
    }

    /**
     * Used both for Volley errors and for responses whose status is not "success".
     */
    @Override
    public void onSendCommentFail() {
        if (view != null) {
            view.hideProgress();
            view.setSendButtonEnable();
            view.showFailedToast(view.getContext().getString(R.string.comment_fail));
        }
    }

    @Override
    public void onSendCommentSuccess(DiaryBaseResult result) {
        if (view == null) {
            return;
        }
        // Only the exact status "success" counts. Success refreshes with true, and the delete path
        // uses false.
        if ("success".equals(result.getStatus())) {
            if (result.isCoinQualified()){
                view.addCoin();
            }
            view.setSendButtonEnable();
            view.showSuccessToast(view.getContext().getString(R.string.comment_success));
            view.refreshDataAndUi(true);
            view.hasUpdate(true);
        } else {
            onSendCommentFail();
        }
    }

    @Override
    public void onDeleteCommentFail() {
        view.showFailedToast(view.getContext().getString(R.string.delete_fail));
    }

    @Override
    public void onDeleteCommentSuccess(BaseResult result) {
        // Any status other than "success" is handled like a network failure.
        if ("success".equals(result.status)) {
            view.showSuccessToast(view.getContext().getString(R.string.delete_success));
            view.refreshDataAndUi(false);
            view.hasUpdate(true);
        } else {
            onDeleteCommentFail();
        }
    }
}
