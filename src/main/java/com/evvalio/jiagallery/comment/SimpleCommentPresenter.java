/*
 * The presenter behind CommentFragment's send flow. It checks login, disables the send button and
 * shows progress, then passes the fragment's fields to a SimpleCommentInteractor created with this
 * presenter as its listener. onDestroy nulls both the view and the interactor, and send and every
 * callback return early while the view is null, so results that arrive after destruction are
 * dropped. A send by a logged-out user opens LoginActivity with the view's own request code.
 */
package com.evvalio.jiagallery.comment;

import android.content.Intent;

import com.selsavex.android.data.entity.diary.DiaryBaseResult;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.LoginActivity;

public class SimpleCommentPresenter implements ISimpleCommentPresenter,ISimpleCommentInteractor.ApiListener{

    private ISimpleCommentView view;
    private ISimpleCommentInteractor interactor;

    public SimpleCommentPresenter(ISimpleCommentView view) {
        this.view = view;
        interactor = new SimpleCommentInteractor(this);
    }

    @Override
    public boolean isLogin() {
        // Reports not logged in once onDestroy has cleared the view.
        if (view == null){
            return false;
        }
        return view.isLogin();
    }

    @Override
    public void send() {
        if (view == null || interactor == null){
            return;
        }
        if (isLogin()){
            // Disabling before the request prevents a second send while this one is in flight.
            // Both result callbacks enable the button again.
            view.setSendButtonUnable();
            view.showProgress();
            interactor.sendComent(view.getUserId(),
                    view.getCurrentReceiverId(),
                    view.getContent(),
                    view.getTargetObject(),
                    view.getUserNickName(),
                    view.getTargetTitle(),
                    view.getTargetId(),
                    view.getParentId(),
                    view.getSubTargetId());
        }else{
            view.startActivityForResult(new Intent(view.getContext(), LoginActivity.class),view.getCommentRequestCode());
        }
    }

    @Override
    public void markRead() {
    }

    @Override
    public void onDestroy() {
        // Clearing these two references is what makes the null checks in send and in the callbacks
        // stop work after destruction.
        view = null;
        interactor = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSendCommentFail() {
        if (view == null){
            return;
        }
        // On failure the button comes back, progress stops, the fragment tells its listener false,
        // and the failure toast is shown.
        view.setSendButtonEnable();
        view.hideProgress();
        view.onSendCommentFail();
        view.showCommmetFailedToast(view.getContext().getString(R.string.comment_fail));
    }

    @Override
    public void onSendCommentSuccess(DiaryBaseResult result) {
        if (view == null){
            return;
        }
        // Progress is hidden before the status check, so it stops for both outcomes; a failed
        // status then goes through onSendCommentFail.
        view.hideProgress();
        if ("success".equals(result.getStatus())) {
            if (result.isCoinQualified()){
                view.addCoin();
            }
            view.setSendButtonEnable();
            // The fragment notifies its listener and dismisses itself here, before the success
            // toast is requested.
            view.onSendCommentSuccess(result);
            view.showToast(view.getContext().getString(R.string.comment_success));
        } else {
            onSendCommentFail();
        }
    }
}
