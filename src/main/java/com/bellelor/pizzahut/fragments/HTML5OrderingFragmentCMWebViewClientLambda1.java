/*
 * Adapts an RxJava Action1 so that each emitted value is handed, together with the WebView
 * captured at creation, to a method on an HTML5OrderingFragment.CMWebViewClient.
 */
package com.bellelor.pizzahut.fragments;

import android.webkit.WebView;

import rx.functions.Action1;

final class HTML5OrderingFragmentCMWebViewClientLambda1 implements Action1 {
    private final HTML5OrderingFragment.CMWebViewClient client;
    private final WebView view;

    private HTML5OrderingFragmentCMWebViewClientLambda1(HTML5OrderingFragment.CMWebViewClient client, WebView view) {
        this.client = client;
        this.view = view;
    }

    private static Action1 get(HTML5OrderingFragment.CMWebViewClient client, WebView view) {
        return new HTML5OrderingFragmentCMWebViewClientLambda1(client, view);
    }

    public static Action1 create(HTML5OrderingFragment.CMWebViewClient client, WebView view) {
        return new HTML5OrderingFragmentCMWebViewClientLambda1(client, view);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The item is cast to Long, so the source must emit Long values; any other type throws
        // ClassCastException here.
        this.client._lambda$onPageStarted$22(this.view, (Long) obj);
    }
}
