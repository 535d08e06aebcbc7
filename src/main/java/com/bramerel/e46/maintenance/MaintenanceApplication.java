package com.bramerel.e46.maintenance;

import android.app.Application;

import com.parse.Parse;

/**
 * Initialises Parse from the backend settings in res/values/parse.xml before any activity queries
 * it.
 */
public class MaintenanceApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
