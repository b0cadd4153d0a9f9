package com.bellelor.pizzahut.environment;

import com.bellelor.pizzahut.QuikOrderAPIs;

/**
 * The order gateway's endpoints in the current environment.
 */
public class QuikOrderEnvironment {
    /**
     * The server is resolved on every call and never cached.
     */
    private static final String APP_STARTUP = "https://orders.restaurant.example/AppResources/appstartup.json";
    /**
     * This base has no path, so on another server it resolves to that server's root.
     */
    private static final String STORE_SEARCH = "https://orders.restaurant.example";

    public static String gatewayUrl() {
        return EnvironmentManager.resolve(QuikOrderAPIs.JSON_GATEWAY);
    }

    /** Base of the V3 store search (QuikOrderV3Constants' paths). */
    public static String storeSearchUrl() {
        return EnvironmentManager.resolve(STORE_SEARCH);
    }

    public static String appStartupUrl() {
        return EnvironmentManager.resolve(APP_STARTUP);
    }
}
