/*
 * Runs the design-case detail screen: loading the case and its comments, collect state, follow
 * toggles, comment deletion and votes. Most requests go through one interactor that reports to
 * this presenter through the OnDesignCaseApiListener callbacks; comments and follow use a separate
 * listener for each call instead. Most requests read their ids from the view, so
 * setIDesignCaseDetailView must come first. Callbacks that check the view drop replies once it is
 * null.
 */
package com.selsavex.android.domain.designcase;

import android.os.Handler;
import android.text.TextUtils;

import com.selsavex.android.data.Ext;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.designcase.DesignCaseDetailInteractor;
import com.selsavex.android.data.api.designcase.IDesignCaseDetailInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.CollectResponse;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;

public class DesignCaseDetailPresenter implements IDesignCaseDetailPresenter,
        IDesignCaseDetailInteractor.OnDesignCaseApiListener {

    private IDesignCaseDetailView view;
    private DesignCaseDetailInteractor interactor;

    public DesignCaseDetailPresenter() {
        interactor = new DesignCaseDetailInteractor();
        interactor.setListener(this);
    }

    @Override
    public void setIDesignCaseDetailView(IDesignCaseDetailView view) {
        this.view = view;
    }

    @Override
    public void collectDesignCase() {
        if (view == null) {
            return;
        }
        // An empty user id sends the user to login and sends no request.
        if (TextUtils.isEmpty(view.userId())) {
            view.navigateToLogin();
            return;
        }
        // The view's current state chooses the call, so each tap toggles collection; the success
        // callbacks then tell the view the new state.
        if (view.isCollected()) {
            interactor.unCollectDesignCase(view.getDesignCaseId(), view.userId());
        } else {
            interactor.collectDesignCase(view.getDesignCaseId(), view.userId());
        }
    }

    @Override
    public void getDesignCase() {
        if (view == null) {
            return;
        }
        final String designCaseId = view.getDesignCaseId();

        // Without a case id nothing is requested and no callback follows.
        if (TextUtils.isEmpty(designCaseId)) {
            return;
        }
        String deviceId = view.getDeviceId_2();
        String userId = view.userId();

        if (interactor != null) {
            interactor.getDesignCaseDetail(designCaseId, userId, deviceId, view.getVersion(), view.getUserSelectCity());
        }
    }

    @Override
    public void isCollected() {
        interactor.isCollected(view.getDesignCaseId(), view.userId());
    }

    @Override
    public void onDesignCaseApiSuccess(DesignCase designCase) {
        if (view == null) {
            return;
        }
        view.onGetDesignCaseSuccess(designCase);
    }

    @Override
    public void onDesignCaseApiFailure() {
        if (view == null) {
            return;
        }
        view.onGetDesignCaseFailure();
    }


    @Override
    public void onCollectedSuccess() {
        if (view == null) {
            return;
        }
        // Collect success reports true and uncollect success reports false, so the view's state
        // follows the last successful request; failures change nothing.
        view.setCollectSuccess(true);
    }

    @Override
    public void onCollectedFailure() {

    }

    @Override
    public void onUncollectedSuccess() {
        if (view == null) {
            return;
        }
        view.setCollectSuccess(false);
    }

    @Override
    public void onUncollectedFailure() {

    }

    @Override
    public void onIsCollected(CollectResponse response) {
        if (view == null) {
            return;
        }
        view.onIsCollected(response);
    }

    @Override
    public void getComment() {
        if (view == null || interactor == null) {
            return;
        }
        view.showProgress();
        // Comments always load from page 0 with the view's refresh page size, so each call
        // requests the first page.
        interactor.getComment(0, view.getRefreshPageSize(), view.getTargetId(), view.getTargetObject(),
                view.userId(), view.getIsSpecialQuery(), new OnApiListener<CommentResponse>() {
                    @Override
                    public void onApiSuccess(String tag,CommentResponse commentResponse) {
                        if (view == null) {
                            return;
                        }
                        // Both comment callbacks hide the progress that was shown before the
                        // request.
                        view.hideProgress();
                        view.getCommentSuccess(commentResponse);
                    }

                    @Override
                    public void onApiFailure(String tag,int errorCode, Exception exception) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        view.getCommentFailure();
                    }
                });
    }

    @Override
    public void attention(String targetId, boolean isAttention, final Handler handler) {
        // Unlike getComment, this method does not check the view, so a view must be set before
        // calling it. The flag is negated, so true sends false.
        interactor.attention(view.userId(), targetId, !isAttention, new OnApiListener<FollowResult>() {


            @Override
            public void onApiSuccess(String tag,FollowResult followResult) {
                if (view == null) {
                    return;
                }
                if (followResult != null) {
                    if (handler != null) {
                        // The handler gets a message whose what is the follow type plus one, so
                        // follow type 0 arrives as 1 and no message carries 0.
                        handler.sendEmptyMessage(followResult.getFollowType() + 1);
                    }
                    view.setAttentionSuccess();
                }
            }

            @Override
            public void onApiFailure(String tag,int errorCode, Exception exception) {

            }
        });
    }

    @Override
    public void deleteComment(String commentId, String userId) {
        interactor.deleteComment(commentId, userId);
    }

    @Override
    public void onDeleteCommentFail() {
        view.showFailedToast("评论删除失败");
    }

    @Override
    public void onDeleteCommentSuccess(BaseResult result) {
        // Only a status of exactly "success" counts; any other status goes down the failure path
        // and shows the failure toast.
        if("success".equals(result.status)) {
            view.showSuccessToast("评论删除成功");
            // After a successful delete, the first comment page is requested again.
            getComment();
        } else {
            onDeleteCommentFail();
        }
    }


    /**
     * Replies delivered through these generic callbacks are ignored.
     */
    @Override
    public void onApiSuccess(Object result) {

    }

    @Override
    public void onApiFailed() {

    }

    public void voteAdd(String entityType, String entityId) {
        if (view == null || interactor == null) {
            return;
        }
        // entity_type and entity_id are inserted unquoted, so they must be numeric text. Example:
        // entityType "1", entityId "25" gives {"entity_type":1,"entity_id":25,...}.
        String params = String.format("{\"entity_type\":%s,\"entity_id\":%s,\"user_id\":\"%s\",\"device_token\":\"%s\"}", entityType, entityId, view.userId(), Ext.getInstance().getDeviceId());
        interactor.voteAdd(params);
    }

    public void voteCancel(String entityType, String entityId) {
        if (view == null || interactor == null) {
            return;
        }
        // Builds the same payload as voteAdd; only the interactor call differs.
        String params = String.format("{\"entity_type\":%s,\"entity_id\":%s,\"user_id\":\"%s\",\"device_token\":\"%s\"}", entityType, entityId, view.userId(), Ext.getInstance().getDeviceId());
        interactor.voteCancel(params);
    }
}
