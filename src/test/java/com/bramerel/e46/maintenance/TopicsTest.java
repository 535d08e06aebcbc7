/*
 * Starts MainActivity, SpecificsActivity and AboutActivity from intents built by hand or recorded
 * by Robolectric. Each test waits on list rows or the spinner, since the backend replies
 * asynchronously. One test walks from the topic list into a topic and back. Another points Parse
 * at a refused app id and checks that both list screens show load_error. The last opens About from
 * the menu.
 */
package com.bramerel.e46.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.e46.maintenance.activities.AboutActivity;
import com.bramerel.e46.maintenance.activities.MainActivity;
import com.bramerel.e46.maintenance.activities.SpecificsActivity;
import com.bramerel.e46.maintenance.adapters.ListAdapter;
import com.bramerel.e46.maintenance.model.Item;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The start, the topic list, opening a topic, About, and going back. */
public class TopicsTest extends BackendTest {

    @Test
    public void listsTopicsByNameAndOpensOneWithItsGuides() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView topics = (ListView) main.findViewById(R.id.mainListView);
        waitForRows(topics);

        // The order is checked exactly, so a change in how the backend sorts topics breaks this
        // line.
        assertEquals(Arrays.asList("Brakes", "Cooling", "Engine"), names(topics));
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        // getPosition looks the item up in the adapter's list, so the item shown in row 1 maps
        // back to 1.
        assertEquals(1, ((ListAdapter) topics.getAdapter()).getPosition((Item) topics.getItemAtPosition(1)));

        tapRow(topics, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecificsActivity.class.getName(), opened.getComponent().getClassName());
        // Row 0, Brakes, sends position "1" as a string, not the row index 0.
        assertEquals("1", opened.getStringExtra("position"));
        assertEquals("Brakes", opened.getStringExtra("name"));

        SpecificsActivity specifics =
                Robolectric.buildActivity(SpecificsActivity.class, opened).setup().get();
        ListView guides = (ListView) specifics.findViewById(R.id.listView);
        waitForRows(guides);

        // The action bar title is the name extra that MainActivity sent.
        assertEquals("Brakes", specifics.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Brake Fluid Flush", "Front Brake Pads"), names(guides));
        assertEquals(View.GONE, specifics.findViewById(R.id.progressBar).getVisibility());

        shadowOf(specifics).clickMenuItem(android.R.id.home);
        assertTrue(specifics.isFinishing());
    }

    @Test
    public void refusedQueriesHideTheSpinnerAndSaySo() throws Exception {
        // Parse must be set up again before the activity is built, so its first query goes out
        // under the refused id.
        refuseTheApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForSpinnerGone(main);
        assertEquals(main.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());

        Intent topic = new Intent().putExtra("position", "1").putExtra("name", "Brakes");
        // The reset is needed because both screens show the same text. Without it, MainActivity's
        // toast could pass the second assertion on its own.
        ShadowToast.reset();
        waitForSpinnerGone(Robolectric.buildActivity(SpecificsActivity.class, topic).setup().get());
        assertEquals(main.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheManifestVersionName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_about);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
        // "1.0" is the version name the app's manifest declares.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.versionNameView)).getText().toString());

        // As on the other screens, home must finish the activity.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
