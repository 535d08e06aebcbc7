/*
 * Runs a search typed into the host SearchActivity: the query from an ACTION_SEARCH intent is
 * saved as a recent suggestion, then doSearch fetches up to 1000 rows of the Parse "specifics"
 * class and keeps those whose name contains the query, ignoring case and spaces. Matches fill the
 * list through the shared adapter, and tapping one either swaps a DetailsFragment into the details
 * pane, when that pane is present and visible, or opens WebViewActivity. activity_ is set in
 * onAttach and cleared in onDetach, and the query callback checks it before touching the UI.
 */
package com.bramerel.e46.maintenance.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.e46.maintenance.R;
import com.bramerel.e46.maintenance.SearchSuggestionsProvider;
import com.bramerel.e46.maintenance.activities.SearchActivity;
import com.bramerel.e46.maintenance.activities.WebViewActivity;
import com.bramerel.e46.maintenance.adapters.ListAdapter;
import com.bramerel.e46.maintenance.model.Item;
import com.bramerel.e46.maintenance.views.ViewHolder;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchFragment extends Fragment {

    /**
     * Row index of the last shown entry; showDetails updates it, and after a search in dual-pane
     * mode doSearch opens the entry at this index.
     */
    private int curCheckPosition_=0;
    private ListAdapter adapter_;
    private SearchActivity activity_;
    private List<Item> itemList_;
    private ListView listView_;
    /**
     * True when the activity layout has a visible details view, so results and the selected page
     * share the screen.
     */
    private boolean dualPane_;
    private TextView noResultsTextView_;
    /**
     * Set once any row matches; doSearch uses it to choose between showing details and showing the
     * no-results text.
     */
    private boolean foundResults_;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
 
        super.onCreate(savedInstanceState); 

        // Views are found through the activity's hierarchy rather than the fragment's own view.
        setupReferences();
        
        View detailsFrame = activity_.findViewById(R.id.details);
        dualPane_ = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

        activity_.setProgressBarIndeterminate(true);       
        foundResults_ = false;

            itemList_ = new ArrayList<Item>();
            
            // itemList_ is shared by reference with the adapter, so doSearch fills it and then
            // only needs notifyDataSetChanged.
            adapter_ = new ListAdapter(activity_, itemList_);     
            listView_.setAdapter(adapter_);
            
        listView_.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id)

                {                                      
                    // handle onItemClick
                    ViewHolder holder = (ViewHolder) view.getTag();
                    Item item = holder.item;
                   
                    showDetails(item , position);
                }

            });
            
            // The activity's launching intent carries the search, so handling it here starts the
            // query once the list and adapter are ready.
            handleIntent (activity_.getIntent());
    }

    private void setupReferences() {

        listView_ = (ListView) activity_.findViewById(R.id.listView);
        noResultsTextView_ = (TextView) activity_.findViewById(R.id.noResultsTextView);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The host must be a SearchActivity; any other activity makes this cast throw
        // ClassCastException.
        activity_ = (SearchActivity) activity;
      
    }

    @Override
    public void onDetach() {
        super.onDetach();
      
        // Set to null once done so activity_ does not point to old object.
        
        activity_ = null; 

    }
   
    private void handleIntent(Intent intent) {
  
        // Only ACTION_SEARCH intents trigger a search; any other intent leaves the list empty.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            
            
            String query = intent.getStringExtra(SearchManager.QUERY);
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(activity_,
                    SearchSuggestionsProvider.AUTHORITY,
                    SearchSuggestionsProvider.MODE);
            
            // Recording the query here lets SearchSuggestionsProvider offer it again as a recent
            // suggestion.
            suggestions.saveRecentQuery(query, null);
            doSearch(query);
      
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
      View view = inflater.inflate(
                R.layout.fragment_listview, container, false);

      return view;
  
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curChoice", curCheckPosition_);
    }

 // If user clicks item already showing in the list, show data in DetailsFragment
    // If different item is selected, create and attach a new DetailsFragment
    void showDetails(Item item , int index) {
        
        String url = item.getUrl();
        String name = item.getName();
        curCheckPosition_ = index;
      
      if (dualPane_) {
          
            // Make sure our UI is in the correct state.
          listView_.setItemChecked(index, true);
          listView_.setSelected(true);
        
          if (getFragmentManager() != null) {

              // Check what fragment is currently shown, replace if needed.
                DetailsFragment details = (DetailsFragment)getFragmentManager()
                        .findFragmentById(R.id.details);
                
                // A replace happens only when the pane is empty or shows another index: tapping
                // row 2 while a DetailsFragment with index 2 is shown commits nothing.
                if (details == null || details.getIndex() != index) {

                  // Make new fragment to show this selection.
                  details = DetailsFragment.newInstance(url, name, index);

                  // Execute a transaction, replacing any existing fragment
                  // with this one inside the frame.
    
                  FragmentTransaction ft = getFragmentManager().beginTransaction();
                  ft.replace(R.id.details, details);
    
                  ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                  ft.commit();
                }
            }
        } else {
            
          // Otherwise launch a new activity to display the selected page.
          Intent intent = new Intent();
          // WebViewActivity reads these two extras for its title, its page and its share text.
          intent.putExtra("url", url);
          intent.putExtra("name", name);

          intent.setClass(activity_, WebViewActivity.class);
          startActivity(intent);
        }

    }

    private void doSearch(final String queryStr){
        
        // Clearing first means each search shows only its own matches.
        itemList_.clear();
        activity_.showProgressBar();

        // Define the class we would like to query
        ParseQuery<ParseObject> query = ParseQuery.getQuery("specifics");
  
        // Configure limit and sort order
        query.whereExists("objectId");
        query.addAscendingOrder("name");
        // Filtering happens on the device, so only rows within this limit, taken in name order,
        // can match.
        query.setLimit(1000);
  
        // Execute the find in background
        query.findInBackground(new FindCallback<ParseObject>() {
          public void done(List<ParseObject> itemList, ParseException e) {
            if (e == null) {
                Log.d("foundResults", "foundResults: " + foundResults_ + itemList.size());

                // The fragment may have been detached while the query ran; then activity_ is null
                // and the results are dropped.
                if (activity_ != null){
                    if (itemList.size() > 0){

                        HashSet<Item> tempSet = new HashSet<Item>();                
                    
                        for (ParseObject item : itemList) {
                            
                            // Both sides are lowercased and stripped of spaces before the contains
                            // test: query "Oil Change" becomes "oilchange", which matches a row
                            // named "Engine Oil Change" through "engineoilchange".
                            String nameToSearch = item.getString("name").toLowerCase().replace(" ", "");
                            
                            if (nameToSearch.contains(queryStr.toLowerCase().replace(" ", ""))){
                              
                                foundResults_ = true;
                                
                                Item specificItem = new Item();
                                String name = item.getString("name");
                                String url = item.getString("url");
                                specificItem.setName(name);
                                specificItem.setUrl(url);
          
                                tempSet.add(specificItem);
                            }

                        }
    
                        // Matches reach the list in the set's iteration order, not in the server's
                        // name order.
                        for (Item item: tempSet){
                            itemList_.add(item);
                        }               
                    }

                    adapter_.notifyDataSetChanged();
                    activity_.hideProgressBar();

                    // In dual pane with matches, the list switches to single choice and the row at
                    // curCheckPosition_ opens in the details pane; with no matches the no-results
                    // text is shown instead.
                    if (dualPane_ && foundResults_) {
                          listView_.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                          Item firstItem = itemList_.get(curCheckPosition_);
                          showDetails(firstItem, curCheckPosition_);
                    }

                    else if (!foundResults_) {
                        noResultsTextView_.setVisibility(View.VISIBLE); 
                    }
                }
            }else {
              Log.d("Search Activity", "Error at loading list");
              // The error toast is shown only while still attached, since it needs activity_ as
              // its context.
              if (activity_ != null){
                  activity_.hideProgressBar();
                  Toast.makeText(activity_, R.string.load_error, Toast.LENGTH_LONG).show();
              }
            }
          }
        });
     
    }
}
