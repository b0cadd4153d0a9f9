/*
 * Setters for a typeface name and a text alpha percentage.
 */
package com.ixrarel.widget;

public interface FontCustomizable {

    void setFont(String fontName);
    void setTextAlpha(int percent);

}
