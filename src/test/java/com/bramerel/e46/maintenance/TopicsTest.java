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

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Jobs 1, 2, 3, 9 and 10: the start, the topic list, opening a topic, About, and going back. */
public class TopicsTest extends BackendTest {

    @Test
    public void listsTopicsByNameAndOpensOneWithItsGuides() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView topics = (ListView) main.findViewById(R.id.mainListView);
        waitForRows(topics);

        assertEquals(Arrays.asList("Brakes", "Cooling", "Engine"), names(topics));
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());

        tapRow(topics, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecificsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("position"));
        assertEquals("Brakes", opened.getStringExtra("name"));

        SpecificsActivity specifics =
                Robolectric.buildActivity(SpecificsActivity.class, opened).setup().get();
        ListView guides = (ListView) specifics.findViewById(R.id.listView);
        waitForRows(guides);

        assertEquals("Brakes", specifics.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Brake Fluid Flush", "Front Brake Pads"), names(guides));
        assertEquals(View.GONE, specifics.findViewById(R.id.progressBar).getVisibility());

        shadowOf(specifics).clickMenuItem(android.R.id.home);
        assertTrue(specifics.isFinishing());
    }

    @Test
    public void aboutShowsTheManifestVersionName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_about);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.versionNameView)).getText().toString());

        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
