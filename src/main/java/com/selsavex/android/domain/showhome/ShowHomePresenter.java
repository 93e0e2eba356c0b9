/*
 * Serves the show-home list screens by building or forwarding request JSON for lists, index pages,
 * votes, collections, follows, title updates and recommendations, and sending it through one
 * ShowHomeInteractor. Every reply to those calls reaches the view unchanged through setResponse,
 * so the view must tell the results apart. Comments instead use a separate typed listener for each
 * call. setView must come first, since most request methods read the view without a null check.
 */
package com.selsavex.android.domain.showhome;

import android.text.TextUtils;

import com.selsavex.android.data.Ext;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.api.showhome.ShowHomeInteractor;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;

public class ShowHomePresenter implements IShowHomePresenter, OnApiListener {

    private IShowHomeView view;

    private ShowHomeInteractor interactor = new ShowHomeInteractor();

    public ShowHomePresenter() {
        interactor.setListener(this);
    }

    public void goodHomeTeaListRequest() {
        // Only this list request shows progress; the others do not, yet every successful or failed
        // reply hides it.
        view.showProgress();
        interactor.goodHomeTeaList(view.getJson());
    }

    public void showHomeListRequest() {
        interactor.showHomeSearch(view.getJson());
    }

    public void showSomeOneHomeListRequest() {
        interactor.showSomeOneHomeSearch(view.getJson());
    }

    public void showHomeIndexRequestWithOwner(String json) {
        interactor.showHomeIndexWithOwner(json);
    }

    public void getOwnerList(String json) {
        interactor.showHomeSearchByOwner(json);
    }

    public void showHomeIndexRequest() {
        interactor.showHomeIndex();
    }

    public void goodHomeTeaDetailRequest(String id) {
        interactor.goodHomeTeaDetail(id, view.getUserId_2());
    }

    public void collectShowHome(String id) {
        interactor.collectShowHome(view.getUserId_2(), id);
    }

    public void unCollectShowHome(String id) {
        interactor.unCollectShowHome(view.getUserId_2(), id);
    }

    public void voteAdd(String entityType, String sourceId) {
        // entity_type and entity_id are inserted without quotes, so they must already be valid
        // JSON values. With "1" and "42" the JSON starts {"entity_type":1,"entity_id":42, while
        // the user id and device id are quoted.
        String json = String.format("{\"entity_type\":%s,\"entity_id\":%s,\"user_id\":\"%s\",\"device_token\":\"%s\"}",
                entityType, sourceId, view.getUserId_2(), Ext.getInstance().getDeviceId());
        interactor.voteAdd(json);
    }

    public void voteCancel(String entityType, String sourceId) {
        String json = String.format("{\"entity_type\":%s,\"entity_id\":%s,\"user_id\":\"%s\",\"device_token\":\"%s\"}",
                entityType, sourceId, view.getUserId_2(), Ext.getInstance().getDeviceId());
        interactor.voteCancel(json);
    }

    /**
     * The flag sent is the inverse of hasAttention, so passing true sends false.
     */
    public void attention(String userId, boolean hasAttention) {
        interactor.attention(view.getUserId_2(), userId, !hasAttention);
    }

    @Override
    public void setView(IShowHomeView v) {
        this.view = v;
    }

    @Override
    public void onApiSuccess(Object result) {
        if (view != null) {
            view.hideProgress();
            view.setResponse(result);
        }
    }

    @Override
    public void onApiFailed() {
        if (view != null) {
            view.hideProgress();
            view.showFailedToast();
        }
    }

    public void getComment(ShowHomeEntity entity, boolean isSpecialQuery) {
        if (view == null || interactor == null) {
            return;
        }
        view.showProgress();
        // The reply arrives in this anonymous listener rather than in onApiSuccess, and
        // setResponse receives the CommentResponse just like other results. A failure only hides
        // progress and shows no toast.
        interactor.getComment(0, 3, entity.getSourceId(), entity.getSourceCommentFrom(), view.getUserId_2(), isSpecialQuery,
                new com.selsavex.android.data.OnApiListener<CommentResponse>() {
                    @Override
                    public void onApiSuccess(String tag, CommentResponse result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        view.setResponse(result);
                    }

                    @Override
                    public void onApiFailure(String tag, int errorCode, Exception ex) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                    }
                });
    }

    public void updateShowHomeTitle(String title) {
        // An empty or null title sends nothing. Backslashes are doubled before quotes are escaped,
        // so the backslash added before each quote is not doubled again: the title a"b becomes
        // a\"b, and a\b becomes a\\b.
        if (!TextUtils.isEmpty(title)) {
            // Escape the title so it stays a valid JSON string value
            String safeTitle = title.replace("\\", "\\\\").replace("\"", "\\\"");
            // user_id goes in without quotes here, unlike in the vote JSON, where it is quoted.
            String json = String.format("{\"user_id\":%s,\"show_home_title\":\"%s\"}", view.getUserId_2(), safeTitle);
            interactor.updateShowHomeTitle(json);
        }
    }

    public void getShowHomeSpcialRecmd() {
        interactor.showHomeSpecilRecmd();
    }

    public void getShowHomeCollectAct() {
        interactor.showHomeCollectAct();
    }
}
