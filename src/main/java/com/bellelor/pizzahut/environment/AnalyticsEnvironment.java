package com.bellelor.pizzahut.environment;

/**
 * Analytics accounts of the current environment (placeholders, like the push credentials in
 * PizzaHutApp).
 */
public class AnalyticsEnvironment {
    public static String analyticsResource() {
        return EnvironmentManager.getServer() == null ? "YOUR_GA_TRACKING_ID" : "YOUR_GA_TEST_TRACKING_ID";
    }

    public static String analyticsNewRelicAppToken() {
        return "YOUR_NEW_RELIC_APP_TOKEN";
    }
}
