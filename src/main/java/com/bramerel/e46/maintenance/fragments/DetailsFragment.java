/*
 * Makes a fragment that shows a guide's page in a WebView, from a url, a name and a list index
 * kept in its arguments bundle. getIndex and onCreateView both read that bundle, so fragments are
 * made through newInstance.
 */
package com.bramerel.e46.maintenance.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bramerel.e46.maintenance.R;

/**
 * Shows a guide's page beside the list in dual-pane layouts, as WebViewActivity does in single
 * pane. The index is the list row it was opened for.
 */
public class DetailsFragment extends Fragment {

    /**
     * Values go into the arguments bundle, which Android keeps when it recreates the fragment.
     */
    public static DetailsFragment newInstance(String url, String name, int index) {
        DetailsFragment fragment = new DetailsFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("name", name);
        args.putInt("index", index);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Gives 0 when no index was stored, which is the same as the first row.
     */
    public int getIndex() {
        return getArguments().getInt("index", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The layout's root must be a WebView for this cast. With attachToRoot false, the fragment
        // manager adds the view to the container.
        WebView webView = (WebView) inflater.inflate(R.layout.activity_details, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getArguments().getString("url"));

        return webView;
    }
}
