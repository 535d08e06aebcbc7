/*
 * Hosts the specifics screen for one row of the main list, reusing the main menu's search and
 * about entries and handling the up arrow. It owns the progress bar and exposes showProgressBar
 * and hideProgressBar, which SpecificsFragment calls around its query, so setupReferences in
 * onCreate must have run before either is used.
 */
package com.bramerel.e46.maintenance.activities;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.bramerel.e46.maintenance.R;

public class SpecificsActivity extends ActionBarActivity {

    private ProgressBar progressBar_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_specifics);
        setupReferences();

    }

    private void setupReferences() {

        progressBar_ = (ProgressBar) findViewById(R.id.progressBar);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(
                Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Assumes current activity is the searchable activity
        SearchableInfo sInfo = searchManager.getSearchableInfo(getComponentName());

        searchView.setSearchableInfo(sInfo);

        // Show the widget iconified by default
        searchView.setIconifiedByDefault(true);

        // The superclass result decides whether the menu inflated above is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;

        switch (item.getItemId()) {

        // SpecificsFragment enables the up arrow on this activity's action bar; here it simply
        // acts as the back button.
        case android.R.id.home:
            super.onBackPressed();
            retValue = true;

            break;

        case R.id.menu_about:
            Intent i = new Intent(getApplicationContext(), AboutActivity.class);
            startActivity(i);
            retValue = true;

            break;

        // Any other item goes to the superclass.
        default:
            retValue = super.onOptionsItemSelected(item);
        
        }
    
        return retValue;
  }

    /**
     * Visible while the fragment's query runs; hideProgressBar uses GONE so the bar gives up its
     * layout space instead of only turning invisible.
     */
    public void showProgressBar(){
        progressBar_.setVisibility(View.VISIBLE);        
    }

    public void hideProgressBar(){
        progressBar_.setVisibility(View.GONE);        
    }

}
