/*
 * Holds the market link that opens this app's store listing.
 */
package com.bellelor.pizzahut;

public abstract class FlavorConstants
{
    public static final String LINK_TO_STORE = "market://details?id=com.bellelor.pizzahut";
    
}
