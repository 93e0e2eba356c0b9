/*
 * Mediates between the reply view and a ReplyInteractor. getRequestData asks for the view's
 * current page in blocks of 10, and the interactor reports back through onApiSuccess or
 * onApiFailed, both of which hide the progress dialog.
 */
package com.evvalio.jiagallery.comment.reply;

import com.selsavex.android.data.entity.comment.CommentResponse;
import com.evvalio.jiagallery.base.AbsPresenter;

public class ReplyPresenter extends AbsPresenter implements IReplyPresenter, IReplyInteractor.OnReplyApiListener {

    private IReplyView view;
    private IReplyInteractor interactor;
    private final static int PAGE_SIZE = 10;

    public ReplyPresenter(IReplyView view) {
        this.view = view;
        interactor = new ReplyInteractor(this);
    }

    @Override
    public void onApiSuccess(CommentResponse response) {
        view.hideProgress();
        // A missing or empty page changes nothing. A non-empty page at index 0 clears the old list
        // first, so a refresh replaces the list.
        if (response.getCommentList() != null && response.getCommentList().size() > 0) {
            if(view.getPageIndex()==0){
                view.clearList();
            }
            view.updateList(response.getCommentList());
        }
        // Stops paging once the held count reaches the server total, e.g. 30 held against a count
        // of 30.
        if(view.getCommentCount()!=0&&view.getCommentCount()>=response.getCount()){
            view.setNoMore();
        }
    }

    @Override
    public void onApiFailed() {
        view.hideProgress();
    }

    @Override
    public void getRequestData() {
        if (view == null || interactor == null || view.getNoMore()) {
            return;
        }
        interactor.getCommentReplyList(view.getPageIndex(), PAGE_SIZE, view.getUserId_2(), true, view
                .getAppVersion());
    }
}
