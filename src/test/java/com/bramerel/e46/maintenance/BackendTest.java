package com.bramerel.e46.maintenance;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bramerel.e46.maintenance.model.Item;
import com.parse.Parse;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the tests that run the app against the backend that server/start.sh starts. Parse calls
 * back on the main looper, so waiting idles it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /**
     * Plays the device's part that Robolectric leaves out: the manifest's normal permissions are
     * granted and the network is up. Parse's command queue, which sends the app-open event, is
     * made anew with them, as Parse.initialize made it before they were there.
     */
    @Before
    public void connectLikeADevice() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        dropEventuallyQueue();
    }

    /**
     * Parse keeps static state across Robolectric's per-test Application: drop it. Its command
     * cache fails to stop here, so it is let go first.
     */
    @After
    public void resetParse() throws Exception {
        destroyParse();
    }

    private static void destroyParse() throws Exception {
        dropEventuallyQueue();
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    /** Points Parse at the backend under an application id that it refuses, so queries fail. */
    protected static void refuseTheApp() throws Exception {
        destroyParse();
        Application application = RuntimeEnvironment.getApplication();
        Parse.initialize(new Parse.Configuration.Builder(application).applicationId("unknown")
                .server(application.getString(R.string.parse_server_url)).build());
    }

    private static void dropEventuallyQueue() throws Exception {
        Field queue = Parse.class.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the backend");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForRows(final ListView listView) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listView.getAdapter() != null && listView.getAdapter().getCount() > 0;
            }
        });
    }

    protected static void waitForSpinnerGone(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.progressBar).getVisibility() == View.GONE;
            }
        });
    }

    protected static List<String> names(ListView listView) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            names.add(((Item) listView.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Taps a row as a user would: the row's own view, with its ViewHolder tag, is passed on. */
    protected static void tapRow(ListView listView, int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        listView.performItemClick(row, position, listView.getItemIdAtPosition(position));
    }
}
