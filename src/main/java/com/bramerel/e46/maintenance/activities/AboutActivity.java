/*
 * Shows the installed app's version name on an about screen and lets the action bar's up arrow
 * close it like the back button.
 */
package com.bramerel.e46.maintenance.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.bramerel.e46.maintenance.R;

public class AboutActivity extends ActionBarActivity{
    private String versionName_;
    private TextView versionNameView_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        versionNameView_ = (TextView)findViewById(R.id.versionNameView);

        //this is to display back arrow on the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The version comes from the package manager's record for this package; if the lookup
        // throws, the error is only logged and the text view keeps its layout text.
        try {
            versionName_ = getPackageManager().getPackageInfo(
                    getPackageName(), 0 ).versionName;
            versionNameView_.setText(versionName_);
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("about", e.getMessage());
        }

    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;

        // The up arrow arrives as android.R.id.home and is treated as a back press; other items go
        // to the superclass.
        switch (item.getItemId()) {
            // This is to make the app icon clickable in action bar
            case android.R.id.home:   
                 super.onBackPressed();
                 retValue = true;
                 break;
            default:
                 retValue = super.onOptionsItemSelected(item);
                 break;
        }
        return retValue;
        
    }


}
