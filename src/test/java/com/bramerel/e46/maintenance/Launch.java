package com.bramerel.e46.maintenance;

import android.widget.ListView;

import com.bramerel.e46.maintenance.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as Android does, with Robolectric as the host: the Application from the manifest,
 * then the launcher activity. Prints each topic the list shows. Left out of the normal test run;
 * the README's start command runs it.
 */
public class Launch extends BackendTest {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView topics = (ListView) main.findViewById(R.id.mainListView);
        waitForRows(topics);

        System.out.println(main.getTitle());
        for (String name : names(topics)) {
            System.out.println("  " + name);
        }
    }
}
