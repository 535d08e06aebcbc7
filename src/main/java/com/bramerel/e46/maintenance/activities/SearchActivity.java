package com.bramerel.e46.maintenance.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.bramerel.e46.maintenance.R;

/**
 * Host for SearchFragment, the searchable activity that receives ACTION_SEARCH. The fragment
 * casts its activity to this class, reads its intent and calls showProgressBar and
 * hideProgressBar on it.
 */
public class SearchActivity extends ActionBarActivity {

    private ProgressBar progressBar_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        progressBar_ = (ProgressBar) findViewById(R.id.progressBar);
    }

    public void showProgressBar(){
        progressBar_.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar(){
        progressBar_.setVisibility(View.GONE);
    }

}
