/*
 * Shows a titled web page in a fragment: newInstance stores the title and URL as arguments,
 * onCreateView loads the URL into the layout's WebView, and onResume puts the title in a dark
 * action bar.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellelor.pizzahut.R;

/**
 * Shows one page of the links JSON (or terms and privacy) in a web view, under its title.
 */
public class PizzaHutLinksWebViewFragment extends BaseFragment {
    private static final String TITLE = "title";
    private static final String URL = "url";

    /**
     * Title and URL are kept in the argument bundle rather than in fields, so they survive the
     * system recreating the fragment.
     */
    public static PizzaHutLinksWebViewFragment newInstance(String title, String url) {
        PizzaHutLinksWebViewFragment fragment = new PizzaHutLinksWebViewFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_links_webview, container, false);
        WebView webView = (WebView) view.findViewById(R.id.links_webview);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(URL));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again each time the fragment returns to the
        // foreground.
        createDarkActionBarWithTitle(getArguments().getString(TITLE));
    }
}
