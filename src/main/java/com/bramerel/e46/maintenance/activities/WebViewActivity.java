/*
 * Shows one guide page in a WebView, titled with the "name" extra and loaded from the "url" extra
 * that the list fragments put in their intents. The same two values feed the share action, so
 * name_ and url_ are set in onCreate before the options menu is built.
 */
package com.bramerel.e46.maintenance.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bramerel.e46.maintenance.R;

public class WebViewActivity extends ActionBarActivity {

    private String name_;
    private WebView webView_;
    private String url_;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        // Window features must be requested before content is added, so this comes ahead of
        // super.onCreate and setContentView.
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);
        name_ = getIntent().getStringExtra("name");
        url_ = getIntent().getExtras().getString("url");

        //this is to display the back arrow on the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(name_);


        webView_ = (WebView) findViewById(R.id.webView);
        // The page is loaded with JavaScript on and zoom support declared in the settings.
        webView_.getSettings().setJavaScriptEnabled(true);
        webView_.getSettings().setSupportZoom(true);
        webView_.loadUrl(url_);


        webView_.setWebChromeClient(new WebChromeClient());

    }

 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_webview_activity, menu);

        // Retrieve the share menu item
        MenuItem item = menu.findItem(R.id.share_menu);

        ShareActionProvider shareActionProvider

        = (ShareActionProvider)MenuItemCompat.getActionProvider(item);

        // getActionProvider returns null when the share item has no provider, and sharing is then
        // simply not set up.
        if (shareActionProvider != null) {
            doShare(shareActionProvider);

        }

        // Returning true always shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    
        boolean retValue = false;

        switch (item.getItemId()) {
            // This is to make the app icon clickable in action bar
            case android.R.id.home:
                 super.onBackPressed();
                 
                 retValue = true;
                 break;

            case R.id.menu_about:
                Intent i = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(i);
                
                retValue = true;
                break;

                default:
                retValue = super.onOptionsItemSelected(item);
        }
        
        return retValue;
        
    }

    /**
     * Builds a plain-text ACTION_SEND intent and hands it to the provider, which offers it to
     * share targets. For name "Oil Change" the text reads "E46 Oil Change Guide: " followed by the
     * page URL.
     */
    public void doShare(ShareActionProvider shareActionProvider) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "E46 " + name_ + " Guide: " + url_);
        shareActionProvider.setShareIntent(intent);

          }

}
