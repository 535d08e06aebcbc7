/*
 * Runs SearchActivity through search(), which hands it an ACTION_SEARCH intent carrying the query.
 * Each test then waits on the result list, the no-results text or the spinner. The tests cover how
 * matches are made and counted, what a tap on a result opens, the load_error toast when the app is
 * refused, and the first result appearing in the landscape details pane. The last test ties the
 * searchable XML's suggestion authority to SearchSuggestionsProvider and polls that provider until
 * it returns the saved query.
 */
package com.bramerel.e46.maintenance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.bramerel.e46.maintenance.activities.SearchActivity;
import com.bramerel.e46.maintenance.activities.WebViewActivity;
import com.bramerel.e46.maintenance.fragments.DetailsFragment;
import com.bramerel.e46.maintenance.model.Item;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

/**
 * Searching guides, and recent searches as suggestions. Under Robolectric SearchManager has no
 * searchable info, so the tests play the system's part and deliver ACTION_SEARCH to
 * SearchActivity.
 */
public class SearchTest extends BackendTest {

    /**
     * setup takes the activity through create, start and resume. The results arrive later and are
     * awaited by each test.
     */
    private static SearchActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void listsGuidesMatchingIgnoringCaseAndSpacesEachUrlOnce() throws Exception {
        // Mixed case and a space between partial words check that matching ignores both. The
        // backend has two guides that match.
        SearchActivity activity = search("oIL fil");
        ListView results = (ListView) activity.findViewById(R.id.listView);
        waitForRows(results);

        // A set of urls: a guide listed twice would make the set smaller than the row count of 2.
        HashSet<String> urls = new HashSet<String>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            urls.add(((Item) results.getAdapter().getItem(i)).getUrl());
        }
        assertEquals(2, results.getAdapter().getCount());
        assertEquals(new HashSet<String>(Arrays.asList("http://localhost:1337/guides/oil-filter.html",
                "http://localhost:1337/guides/ofhg.html")), urls);
        assertEquals(View.GONE, activity.findViewById(R.id.noResultsTextView).getVisibility());

        // Tapping result 0 must start WebViewActivity with that row's own url.
        tapRow(results, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(((Item) results.getAdapter().getItem(0)).getUrl(), opened.getStringExtra("url"));
    }

    @Test
    public void showsNoResultsWhenNothingMatches() throws Exception {
        // Nothing matches, so no rows will ever appear. The no-results text turning visible is the
        // signal that the search finished.
        final SearchActivity activity = search("timing chain");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.noResultsTextView).getVisibility() == View.VISIBLE;
            }
        });
        // The adapter is set even with no rows, so getCount gives 0.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void aRefusedSearchHidesTheSpinnerAndSaysSo() throws Exception {
        // Parse is set up again before the activity is built, so the search's query goes out under
        // the refused id.
        refuseTheApp();
        SearchActivity activity = search("oil");
        waitForSpinnerGone(activity);
        assertEquals(activity.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "land")
    public void dualPaneOpensTheFirstResultBesideTheList() throws Exception {
        final SearchActivity activity = search("filter");
        waitForRows((ListView) activity.findViewById(R.id.listView));
        // In landscape the first result opens beside the list without a tap.
        DetailsFragment details = (DetailsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.details);
        assertEquals(0, details.getIndex());
    }

    @Test
    public void savedQueryComesBackAsASuggestion() throws Exception {
        SearchActivity activity = search("spark");
        // The loop skips to the first start tag, which is the searchable root element, and then
        // reads its attributes.
        XmlResourceParser searchable = activity.getResources().getXml(R.xml.searchable);
        while (searchable.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals(SearchSuggestionsProvider.AUTHORITY, searchable.getAttributeValue(
                "http://schemas.android.com/apk/res/android", "searchSuggestAuthority"));

        final Uri suggestions = Uri.parse("content://" + SearchSuggestionsProvider.AUTHORITY + "/"
                + SearchManager.SUGGEST_URI_PATH_QUERY);
        final android.content.ContentResolver resolver = activity.getContentResolver();
        // The query is saved on a thread of its own; the SearchView asks with its typed text.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The prefix "spa" must find the saved "spark". The test polls until the saved
                // query shows up.
                Cursor cursor = resolver.query(suggestions, null, " ?", new String[] {"spa"}, null);
                try {
                    return cursor.moveToFirst() && "spark".equals(cursor.getString(
                            cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)));
                } finally {
                    // The cursor is closed on every poll, including polls that return false.
                    cursor.close();
                }
            }
        });
    }
}
