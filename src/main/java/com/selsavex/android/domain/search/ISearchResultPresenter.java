package com.selsavex.android.domain.search;

import com.selsavex.android.data.entity.home.NewSearchResult;
import com.selsavex.android.domain.IUiView;

/**
 * One tab of search results, page by page.
 */
public interface ISearchResultPresenter {

    void setView(ISearchResultView view);

    /**
     * json is {"query","entity_type","page_index","page_size","app_version"}.
     */
    void doSearchReal(String json);

    interface ISearchResultView extends IUiView {
        String getSearchJson();

        int getPageIndex();

        void setSearchResult(NewSearchResult result);
    }
}
