package com.bramerel.e46.maintenance.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bramerel.e46.maintenance.R;
import com.bramerel.e46.maintenance.activities.SpecificsActivity;
import com.bramerel.e46.maintenance.activities.WebViewActivity;
import com.bramerel.e46.maintenance.adapters.ListAdapter;
import com.bramerel.e46.maintenance.model.Item;
import com.bramerel.e46.maintenance.views.ViewHolder;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the "specifics" rows belonging to the item picked in MainActivity. Uses the same dual-pane
 * and single-pane split as SearchFragment.
 */
public class SpecificsFragment extends Fragment{
    
    private int curCheckPosition_=0;
    private ListAdapter adapter_;
    private SpecificsActivity activity_;
    private List<Item> itemList_;
    private ListView listView_;
    private boolean dualPane_;
    private String mainPID_;
    private ActionBar actionBar_;
   
    @Override

    public void onActivityCreated(Bundle savedInstanceState) {         
        super.onActivityCreated(savedInstanceState);

        View detailsFrame = activity_.findViewById(R.id.details);
        listView_ = (ListView) activity_.findViewById(R.id.listView);
        dualPane_ = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

        itemList_ = new ArrayList<Item>();
        
        adapter_ = new ListAdapter(getActivity(), itemList_);
        listView_.setAdapter(adapter_);
        // "position" carries the parent row's pid string, set by MainActivity. It is used as the
        // referID filter.
        mainPID_ = activity_.getIntent().getExtras().getString("position");
        String name = activity_.getIntent().getExtras().getString("name");
        
        actionBar_ = activity_.getSupportActionBar();
      //this is to display the back arrow on the action bar
        actionBar_.setDisplayHomeAsUpEnabled(true);
        actionBar_.setTitle(name);
   
        listView_.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)

            {                                      
                // handle onItemClick
                ViewHolder holder = (ViewHolder) view.getTag();
                Item item = holder.item;
               
                showDetails(item, position);
            }

        });
        
      queryData();
            
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity_ = (SpecificsActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
      
        // Set to null once done so activity_ does not point to old object.
        
        activity_ = null; 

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
                
                // Rebuilds the details pane only when a different index is chosen.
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
          intent.putExtra("url", url);
          intent.putExtra("name", name);

          intent.setClass(activity_, WebViewActivity.class);
          startActivity(intent);
        }

    }

    public void setProgressVisibility(boolean flag){
        // This uses the window progress feature, not the layout ProgressBar that showProgressBar
        // drives.
        activity_.setProgressBarVisibility(flag);
    }

          public void queryData(){

              activity_.showProgressBar();
          
              // Define the class we would like to query
              ParseQuery<ParseObject> query = ParseQuery.getQuery("specifics");
            
              // Configure cache policy, filter and sort order
              query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);  // Query from cache only if an error occurs querying the network
              // Only rows whose referID equals the parent pid are returned. Network results are
              // tried first, and the cache is used only if the network query fails.
              query.whereEqualTo("referID",mainPID_);
              query.addAscendingOrder("name"); 

              // Execute the find asynchronously
              query.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> itemList, ParseException e) {
                  if (e == null) {
                      // A result arriving after onDetach is ignored, because activity_ is then
                      // null.
                      if (activity_ != null){
                          for (ParseObject item : itemList) {
                              Item specificItem = new Item();
                              String name = item.getString("name");
                              String url = item.getString("url");
                              specificItem.setName(name);
                              specificItem.setUrl(url);

                              itemList_.add(specificItem);
                          }

                          activity_.hideProgressBar();
                          adapter_.notifyDataSetChanged();
    
                          // In dual-pane mode the list switches to single choice, and the row at
                          // curCheckPosition_, initially the first, is opened in the details
                          // frame.
                          if (dualPane_ && !itemList_.isEmpty()) {
                            // In dual-pane mode, list view highlights the selected item.
                            listView_.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                            // Make sure our UI is in the correct state.         
                            Item firstItem = itemList_.get(curCheckPosition_);
                            showDetails(firstItem, curCheckPosition_);
                          }

                      }
                  } else {
                    Log.d("Main Activity", "Error at loading list");
                    if (activity_ != null){
                        activity_.hideProgressBar();
                        Toast.makeText(activity_, R.string.load_error, Toast.LENGTH_LONG).show();
                    }
                  }
                }
              });      
    }
}
