/*
 * Lists the three color modes LIGHT, DARK and SYSTEM, in that ordinal order.
 */
package ui.theme;

public enum ColorMode {
   LIGHT, DARK, SYSTEM
}
