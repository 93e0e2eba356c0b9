/*
 * Contract for the search screen before typing: the presenter asks for hot terms using the view's
 * app version, and the view also owns the no-result state and loading and displaying search
 * history.
 */
package com.selsavex.android.domain.search;

import com.selsavex.android.data.entity.search.HotSearchResult;
import com.selsavex.android.domain.IUiView;

/**
 * The hot search terms shown before the user types.
 */
public interface IHotSearchPresenter {

    void setView(IHotSearchView view);

    void getHotSearchList();

    interface IHotSearchView extends IUiView {
        String getAppVersion();

        void setHotSearchResult(HotSearchResult hotSearchResult);

        void setNoResultVisible(boolean visible);

        void getSearchHistory();

        void displayHistory(String query);
    }
}
