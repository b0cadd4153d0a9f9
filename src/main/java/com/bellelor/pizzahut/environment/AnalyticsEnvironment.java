package com.bellelor.pizzahut.environment;

/**
 * Analytics accounts (placeholders, like the push credentials in PizzaHutApp).
 */
public class AnalyticsEnvironment {
    /**
     * These are fixed strings; none of them depends on the chosen server.
     */
    public static String analyticsResource() {
        return "YOUR_GA_TRACKING_ID";
    }

    public static String analyticsNewRelicAppToken() {
        return "YOUR_NEW_RELIC_APP_TOKEN";
    }
}
