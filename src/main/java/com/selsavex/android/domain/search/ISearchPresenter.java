package com.selsavex.android.domain.search;

import com.selsavex.android.data.entity.search.SearchSuggestResult;
import com.selsavex.android.domain.IUiView;

/**
 * The search box: suggestions while typing, and a search that is remembered and shown in tabs.
 */
public interface ISearchPresenter {

    void setView(ISearchView view);

    void getSearchSuggest(String text);

    /**
     * Searches query and shows the results with tab tabIndex selected.
     */
    void doSearch(String query, int tabIndex);

    interface ISearchView extends IUiView {
        /**
         * {"query","page_index","page_size","app_version"}.
         */
        String getSearchJson(String query);

        int getPageIndex();

        void setSearchSuggestResult(SearchSuggestResult searchSuggestResult);

        void setSearchQuery(String query);

        void saveSearchQuery(String query);

        void toSearchResult(String query, int tabIndex);
    }
}
