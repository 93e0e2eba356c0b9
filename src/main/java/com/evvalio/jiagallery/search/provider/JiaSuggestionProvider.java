package com.evvalio.jiagallery.search.provider;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries (one line each) for the search history.
 */
public class JiaSuggestionProvider extends SearchRecentSuggestionsProvider {

    public static final String AUTHORITY = "com.evvalio.jiagallery.search.provider.JiaSuggestionProvider";

    public static final int MODE = DATABASE_MODE_QUERIES;

    public JiaSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
