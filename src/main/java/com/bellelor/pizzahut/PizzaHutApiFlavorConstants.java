/*
 * Adds two fixed endpoint strings to the inherited API constants: a location for a links JSON file
 * and a prefix for localization resources.
 */
package com.bellelor.pizzahut;

import com.bellelor.pizzahut.networking.pizzahut.PizzaHutApiConstants;

public class PizzaHutApiFlavorConstants extends PizzaHutApiConstants {

    public static final String LINKS_URL = "https://www.restaurant.example/assets/a/json/links/production/app_links.json";
    public static final String LOCALIZATION_PREFIX = "https://www.restaurant.example/assets/w/p/loc";
}
