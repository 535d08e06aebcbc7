/*
 * Stores the search queries passed to it so the search box can offer them back later as recent
 * suggestions.
 */
package com.bramerel.e46.maintenance;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.bramerel.e46.maintenance.SearchSuggestionsProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionsProvider(){
        setupSuggestions(AUTHORITY, MODE);
    }

}
