/*
 * Drives the guide screens against the running backend. openEngineTopic starts SpecificsActivity
 * for a topic and waits for its guide rows; tests then tap rows and read the intents Robolectric
 * records instead of starting them. The single-pane tests build WebViewActivity from such an
 * intent and check its title, the url it loads, its share intent and the home button. The
 * land-qualified tests look in R.id.details for the DetailsFragment and check that it follows the
 * tapped row. The expected names and urls are those the backend serves.
 */
package com.bramerel.e46.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ShareActionProvider;
import android.webkit.WebView;
import android.widget.ListView;

import com.bramerel.e46.maintenance.activities.SpecificsActivity;
import com.bramerel.e46.maintenance.activities.WebViewActivity;
import com.bramerel.e46.maintenance.fragments.DetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** A guide's page, beside the list too, sharing it, and going back. */
public class GuidesTest extends BackendTest {

    /**
     * The url of the guide in row 1 of the Engine topic; the page test and the share test both
     * expect it.
     */
    private static final String OIL_FILTER_URL = "http://localhost:1337/guides/oil-filter.html";

    /**
     * SpecificsActivity takes the topic from string extras. Waiting for rows makes sure the
     * backend's reply has arrived before any row is tapped.
     */
    private SpecificsActivity openEngineTopic() throws Exception {
        Intent intent = new Intent()
                .putExtra("position", "2")
                .putExtra("name", "Engine");
        SpecificsActivity specifics =
                Robolectric.buildActivity(SpecificsActivity.class, intent).setup().get();
        waitForRows((ListView) specifics.findViewById(R.id.listView));
        return specifics;
    }

    @Test
    public void tappedGuideOpensItsPageTitledWithItsNameAndHomeGoesBack() throws Exception {
        SpecificsActivity specifics = openEngineTopic();
        // Row 1 is Oil Filter. tapRow passes the row's own view, so the click handler gets the
        // ViewHolder tag that holds the Item.
        tapRow((ListView) specifics.findViewById(R.id.listView), 1);

        // Robolectric records the intent without starting the activity, so the page activity is
        // built from that intent by hand below.
        Intent opened = shadowOf(specifics).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Oil Filter", opened.getStringExtra("name"));
        assertEquals(OIL_FILTER_URL, opened.getStringExtra("url"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        assertEquals("Oil Filter", page.getSupportActionBar().getTitle());
        WebView webView = (WebView) page.findViewById(R.id.webView);
        // The shadow records the last url passed to loadUrl.
        assertEquals(OIL_FILTER_URL, shadowOf(webView).getLastLoadedUrl());

        // Going back is checked by home finishing the activity.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareHoldsTheGuidesNameAndUrl() throws Exception {
        Intent intent = new Intent().putExtra("name", "Oil Filter").putExtra("url", OIL_FILTER_URL);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // A MenuBuilder is passed straight to onCreateOptionsMenu so the share item and its
        // provider can be read back.
        MenuBuilder menu = new MenuBuilder(page);
        page.onCreateOptionsMenu(menu);

        ShareActionProvider provider = (ShareActionProvider)
                MenuItemCompat.getActionProvider(menu.findItem(R.id.share_menu));
        // The provider keeps its intent in appcompat's package-private ActivityChooserModel.
        Method get = Class.forName("android.support.v7.widget.ActivityChooserModel")
                .getMethod("get", android.content.Context.class, String.class);
        get.setAccessible(true);
        // ShareActionProvider stores its share intent in the model that get returns for its
        // history file name. Asking with the default name gives that same model.
        Object model = get.invoke(null, page, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        Method getIntent = model.getClass().getMethod("getIntent");
        getIntent.setAccessible(true);
        Intent share = (Intent) getIntent.invoke(model);

        assertTrue(provider != null);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The expected text is "E46 ", then the guide's name, then " Guide: ", then the url.
        assertEquals("E46 Oil Filter Guide: " + OIL_FILTER_URL, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "land")
    public void dualPaneOpensTheFirstGuideBesideTheListAndReplacesItOnTap() throws Exception {
        final SpecificsActivity specifics = openEngineTopic();
        final ListView guides = (ListView) specifics.findViewById(R.id.listView);

        // In landscape, once the rows load, the activity shows the first guide without any tap. So
        // the index is 0 and row 0 is checked.
        DetailsFragment details = shownDetails(specifics);
        assertEquals(0, details.getIndex());
        assertTrue(guides.isItemChecked(0));

        // The swap may land after the click returns, so the test polls until the details pane
        // reports index 2.
        tapRow(guides, 2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownDetails(specifics).getIndex() == 2;
            }
        });
        assertTrue(guides.isItemChecked(2));
        // Null means no activity was started: in dual pane a tap replaces the fragment instead of
        // opening WebViewActivity.
        assertEquals(null, shadowOf(specifics).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "land")
    public void dualPaneShowsNothingBesideATopicWithoutGuides() throws Exception {
        // This topic has no guides on the backend, so there are no rows to wait for. The spinner
        // going away marks the end of the load.
        Intent intent = new Intent().putExtra("position", "4").putExtra("name", "Exhaust");
        SpecificsActivity specifics =
                Robolectric.buildActivity(SpecificsActivity.class, intent).setup().get();
        waitForSpinnerGone(specifics);
        assertEquals(null, shownDetails(specifics));
    }

    /**
     * Null when no DetailsFragment is attached in the details pane.
     */
    private static DetailsFragment shownDetails(SpecificsActivity activity) {
        return (DetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details);
    }
}
