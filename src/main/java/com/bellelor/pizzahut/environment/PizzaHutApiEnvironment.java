package com.bellelor.pizzahut.environment;

import com.bellelor.pizzahut.PizzaHutApiFlavorConstants;

/**
 * The web site's JSON endpoints in the current environment.
 */
public class PizzaHutApiEnvironment {
    /**
     * The URL is resolved on every call, so a changed server applies from the next call.
     */
    public static String linksUrl() {
        return EnvironmentManager.resolve(PizzaHutApiFlavorConstants.LINKS_URL);
    }

    public static String localizationUrl() {
        return EnvironmentManager.resolve(PizzaHutApiFlavorConstants.LOCALIZATION_PREFIX);
    }
}
