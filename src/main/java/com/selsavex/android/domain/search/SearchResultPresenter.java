/*
 * Runs one page request of a search tab: doSearchReal posts the JSON body the caller gives it, and
 * the answer goes to the view's setSearchResult. Unlike the suggestion presenter it checks neither
 * the view nor the body before sending, so a request goes out even with no view set. Only the
 * listeners test view.
 */
package com.selsavex.android.domain.search;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.home.NewSearchResult;

/**
 * POST /hybrid/search with the tab's body. A failure is handed on as a null result so the view
 * ends its spinners and shows its empty view.
 */
public class SearchResultPresenter implements ISearchResultPresenter {

    private ISearchResultView view;

    @Override
    public void setView(ISearchResultView view) {
        this.view = view;
    }

    @Override
    public void doSearchReal(String json) {
        String url = String.format("%s/hybrid/search", "http://wap.example/v1.2.4");
        // The body is sent exactly as given; which query, tab and page come back depends on it
        // alone.
        JsonRequest<NewSearchResult> request = new JsonRequest<>(Request.Method.POST, url, NewSearchResult.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view != null) {
                            view.setSearchResult(null);
                            view.showFailedToast();
                        }
                    }
                }, new Response.Listener<NewSearchResult>() {
                    @Override
                    public void onResponse(NewSearchResult response) {
                        if (view != null) {
                            // A null parsed response reaches setSearchResult just as a failure
                            // does, but without the toast.
                            view.setSearchResult(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }
}
