/*
 * Turns typed text into suggestion requests and a chosen query into view calls. getSearchSuggest
 * posts the view's JSON body for the text and hands the parsed SearchSuggestResult back, or a
 * failure toast. doSearch sends no request of its own; it only drives the view. setView must come
 * first: with no view both methods return at once, and answers that arrive after the view is set
 * to null are dropped.
 */
package com.selsavex.android.domain.search;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.search.SearchSuggestResult;

/**
 * Suggestions come from POST /hybrid/search/suggest with the view's search body.
 */
public class SearchPresenter implements ISearchPresenter {

    /**
     * Null until setView; every entry point and both listeners check it, since answers arrive
     * after the call returns.
     */
    private ISearchView view;

    @Override
    public void setView(ISearchView view) {
        this.view = view;
    }

    @Override
    public void getSearchSuggest(String text) {
        // Empty or null text sends nothing, so clearing the box makes no request and shows no
        // toast.
        if (view == null || TextUtils.isEmpty(text)) {
            return;
        }
        String url = String.format("%s/hybrid/search/suggest", "http://wap.example/v1.2.4");
        // The view builds the body from the text. A null parsed response is ignored rather than
        // passed on, so the view keeps its last suggestions.
        JsonRequest<SearchSuggestResult> request = new JsonRequest<>(Request.Method.POST, url, SearchSuggestResult.class,
                view.getSearchJson(text), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) {
                    view.showFailedToast();
                }
            }
        }, new Response.Listener<SearchSuggestResult>() {
            @Override
            public void onResponse(SearchSuggestResult response) {
                if (view != null && response != null) {
                    view.setSearchSuggestResult(response);
                }
            }
        });
        // Queued on the shared request queue, so the listeners run later, which is why each one
        // checks view again.
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Puts the query in the box, remembers it in the history and opens the result tabs. An empty
     * query does nothing.
     */
    @Override
    public void doSearch(String query, int tabIndex) {
        if (view == null || TextUtils.isEmpty(query)) {
            return;
        }
        // The box, the history and then the result tabs at tabIndex, each given the same non-empty
        // query.
        view.setSearchQuery(query);
        view.saveSearchQuery(query);
        view.toSearchResult(query, tabIndex);
    }
}
