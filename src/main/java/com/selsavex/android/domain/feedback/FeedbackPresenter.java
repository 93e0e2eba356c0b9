/*
 * getFeedbackList reads the user, app version and paging from the view and builds a GET url. The
 * answer goes to setFeedBackList only when it is non-null and reports success. A null answer, an
 * unsuccessful one or a network error each end in getDataFailed. The presenter keeps no page state
 * of its own.
 */
package com.selsavex.android.domain.feedback;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.feedback.FeedMsgList;

/**
 * Loads the page of the feedback thread the view asks for. Without a signed-in user the view is
 * sent to log in instead.
 */
public class FeedbackPresenter implements IFeedbackPresenter {

    /**
     * Null until setView; every entry point and callback checks it before use.
     */
    private IFeedbackView view;

    @Override
    public void setView(IFeedbackView view) {
        this.view = view;
    }

    @Override
    public void getFeedbackList() {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(view.getUserId_2())) {
            view.navigateToLogin();
            return;
        }
        // page_index and page_size are formatted with %d from the view's ints. To load the next
        // page, the view must advance its own index before calling again.
        String url = String.format("%s/feedback/list?user_id=%s&app_version=%s&page_index=%d&page_size=%d",
                "http://api.example/v1.2.4", view.getUserId_2(), view.getVersionName(), view.getPageIndex(), view.getPageSize());
        JsonRequest<FeedMsgList> request = new JsonRequest<>(Request.Method.GET, url, FeedMsgList.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view != null) {
                            view.getDataFailed();
                        }
                    }
                }, new Response.Listener<FeedMsgList>() {
            @Override
            public void onResponse(FeedMsgList response) {
                // A detached view drops the answer, because there is nothing left to update.
                if (view == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    view.setFeedBackList(response);
                } else {
                    view.getDataFailed();
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
