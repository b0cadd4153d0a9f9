/*
 * EditText subclass that takes its typeface and text alpha from XML attributes at inflation, and
 * can change them later through the FontCustomizable setters.
 */
package com.ixrarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText class that allows for custom fonts.
 */
public class CustomFontEditText extends EditText implements FontCustomizable {

    public CustomFontEditText(Context context) {
        super(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributeSet(context, attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAttributeSet(context, attrs);
    }

    @Override
    public void setFont(final String font) {
        CustomFontUtils.setFont(font, this);
    }

    @Override
    public void setTextAlpha(final int alpha) {
        CustomFontUtils.setTextAlpha(alpha, this);
    }

    /**
     * Typeface comes first, then alpha; in the layout editor the typeface is skipped, and alpha is
     * applied only when its attribute is present, otherwise the XML text color stays unchanged.
     */
    private void setupAttributeSet(Context context, AttributeSet attrs) {
        CustomFontUtils.extractTypeface(attrs, this);
        CustomFontUtils.extractTextAlpha(context, attrs, this);
    }

}
