package com.bellelor.pizzahut.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the ordering site, declared in the ordering layout.
 */
public class PizzaHutWebView extends WebView {
    public PizzaHutWebView(Context context) {
        super(context);
    }

    /**
     * Inflation from a layout calls this two-argument constructor.
     */
    public PizzaHutWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PizzaHutWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
