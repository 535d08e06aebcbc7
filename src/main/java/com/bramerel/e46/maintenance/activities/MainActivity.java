/*
 * Lists the rows of the Parse "main" class by name and opens the specifics screen for a tapped
 * row. onCreate wires the views, builds an adapter over itemList_ and starts queryData, whose
 * background callback fills that same list and refreshes the adapter. A tap reads the row's Item
 * from its ViewHolder tag and passes its pid and name on, and the action bar offers search and an
 * about screen.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bramerel.e46.maintenance.R;
import com.bramerel.e46.maintenance.adapters.ListAdapter;
import com.bramerel.e46.maintenance.model.Item;
import com.bramerel.e46.maintenance.views.ViewHolder;
import com.parse.FindCallback;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActionBarActivity {
    private ListAdapter adapter_;
    /**
     * Shared with adapter_ by reference, so items added by queryData appear once
     * notifyDataSetChanged is called.
     */
    private List<Item> itemList_;
    private ListView listView_;
    private ProgressBar progressBar_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        // Track statistics around application opens. 
        ParseAnalytics.trackAppOpenedInBackground(getIntent());
        
        setContentView(R.layout.activity_main);
        // Must run before the adapter is attached, since it assigns listView_ and progressBar_.
        setupReferences();
        
        itemList_ = new ArrayList<Item>();
        adapter_ = new ListAdapter(getApplicationContext(), itemList_);
        listView_.setAdapter(adapter_);

        listView_.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // handle onItemClick
                ViewHolder holder = (ViewHolder) view.getTag();
                // The click relies on the adapter storing a ViewHolder holding the row's Item in
                // each row view's tag.
                Item item = holder.item;

                Intent in = new Intent(getApplicationContext(),
                        SpecificsActivity.class);

                // The extra is named "position" but holds the row's pid; SpecificsFragment reads
                // it back as the referID value that filters its query.
                in.putExtra("position", item.getId());
                in.putExtra("name", item.getName());
                startActivity(in);

            }
        });

 
      queryData();
        
    }


    private void setupReferences() {

        progressBar_ = (ProgressBar) findViewById(R.id.progressBar);
        listView_ = (ListView) findViewById(R.id.mainListView);  
    }

  
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
        // Assumes current activity is the searchable activity
        SearchableInfo sInfo = searchManager.getSearchableInfo(getComponentName());

        searchView.setSearchableInfo(sInfo);

        searchView.setIconifiedByDefault(true); // Show the widget iconified by default
        
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;

        // Only the about item is handled; returning false for any other item leaves it to the rest
        // of the menu dispatch.
        switch (item.getItemId()) {
            case R.id.menu_about:
                Intent i = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(i);
                retValue = true;

            break;

            default:
                retValue = false;
        }
        return retValue;
    }
    


    public void queryData(){

      // Shown before the query starts; both callback branches hide it again.
      progressBar_.setVisibility(View.VISIBLE);

      // Define the class we would like to query
      ParseQuery<ParseObject> query = ParseQuery.getQuery("main");

      // Configure cache policy and sort order
      query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);  // Query from cache only if an error occurs querying the network
      query.whereExists("objectId");
      // Sorting by "Name" on the server means rows arrive in display order, so the loop only has
      // to append them.
      query.addAscendingOrder("Name");

      // Execute the find asynchronously
      query.findInBackground(new FindCallback<ParseObject>() {
        public void done(List<ParseObject> itemList, ParseException e) {
          if (e == null) {
              
              // Each row becomes an Item holding only its "pid" and "Name" strings, appended to
              // the shared list before the single refresh below.
              for (ParseObject item : itemList) {
                  String id = item.getString("pid");
                  String name = item.getString("Name");
                  Item mainItem = new Item();
                  mainItem.setName(name);
                  mainItem.setId(id);

                  itemList_.add(mainItem);
              }
              progressBar_.setVisibility(View.GONE);
              adapter_.notifyDataSetChanged();

          }else {
            Log.d("Main Activity", "Error at loading list");
            progressBar_.setVisibility(View.GONE);
            // On failure the list keeps whatever it held and the user sees the load_error message.
            Toast.makeText(getApplicationContext(), R.string.load_error, Toast.LENGTH_LONG).show();
          }
        }
      });

    }
}
