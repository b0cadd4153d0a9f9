package com.bellelor.pizzahut.environment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.bellelor.pizzahut.PizzaHutApp;

/**
 * Which servers the app talks to. By default every endpoint is the production one; the setting
 * "server" (prefs PizzaHutEnvironment, picked in the environment switcher) points all of them at
 * one other server, e.g. a local order server on this machine, keeping each endpoint's path.
 */
public class EnvironmentManager {
    private static final String PREFS_NAME = "PizzaHutEnvironment";
    private static final String PREFS_SERVER = "server";

    private static String sServer;
    /**
     * A separate flag is needed because null is a valid loaded value, meaning production.
     */
    private static boolean sLoaded;

    private static SharedPreferences prefs() {
        return PizzaHutApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The chosen server's base URL (scheme, host and port), or null for production. */
    public static synchronized String getServer() {
        if (!sLoaded) {
            sServer = prefs().getString(PREFS_SERVER, null);
            sLoaded = true;
        }
        return sServer;
    }

    /** Stores the server to use from now on; null or empty goes back to production. */
    public static synchronized void setServer(String baseUrl) {
        // commit writes synchronously, so the value is stored before the reset below. Storing null
        // removes the setting.
        prefs().edit().putString(PREFS_SERVER, TextUtils.isEmpty(baseUrl) ? null : baseUrl).commit();
        // The next getServer reads the stored value again.
        resetEnvironment();
    }

    /** Drops what was read, so the next call reads the stored setting again. */
    public static synchronized void resetEnvironment() {
        sLoaded = false;
        sServer = null;
    }

    /** The production URL, or the same path and query on the chosen server. */
    static String resolve(String productionUrl) {
        String server = getServer();
        if (TextUtils.isEmpty(server)) {
            return productionUrl;
        }
        Uri url = Uri.parse(productionUrl);
        return server + url.getEncodedPath() + (url.getEncodedQuery() == null ? "" : "?" + url.getEncodedQuery());
    }
}
