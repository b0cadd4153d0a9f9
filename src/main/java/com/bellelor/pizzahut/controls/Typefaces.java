/*
 * Caches fonts from the assets fonts folder by file name, so each is created at most once per
 * process; every lookup is synchronized on the cache map.
 */
package com.bellelor.pizzahut.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font of assets/fonts/ once and keeps it; null when the font can't be loaded.
 */
public class Typefaces {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static Typeface get(Context context, String assetName) {
        synchronized (CACHE) {
            if (!CACHE.containsKey(assetName)) {
                Typeface tf = null;
                try {
                    tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + assetName);
                } catch (RuntimeException e) {
                    Log.e("Typefaces", "Could not load " + assetName + ": " + e.getMessage());
                }
                // A failed load is stored as null too, so it is never retried and callers must
                // handle null.
                CACHE.put(assetName, tf);
            }
            return CACHE.get(assetName);
        }
    }
}
