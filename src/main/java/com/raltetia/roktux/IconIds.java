/*
 * Holds the icon resource id in a static int that is not final, so code can reassign it at
 * runtime.
 */
package com.raltetia.roktux;

public abstract class IconIds {
    public static int rokt_icons = 2131296257;
}
