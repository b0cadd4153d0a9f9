/*
 * CheckedTextView subclass whose XML-inflated constructors pass the attribute set to
 * CustomFontUtils, which loads the named typeface from the fonts asset folder and optionally sets
 * text alpha; the same helpers back the runtime setters.
 */
package com.ixrarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * CheckedTextView class that allows for custom fonts.
 */
public class CustomFontCheckedTextView extends CheckedTextView implements FontCustomizable {

    public CustomFontCheckedTextView(Context context) {
        super(context);
    }

    public CustomFontCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributeSet(context, attrs);
    }

    public CustomFontCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAttributeSet(context, attrs);
    }

    @Override
    public void setFont(final String font) {
        CustomFontUtils.setFont(font, this);
    }

    /**
     * Percent is clamped to 0..100 and scaled to 0..255 with truncation, so 50 gives alpha 127;
     * the current color's RGB is kept.
     */
    @Override
    public void setTextAlpha(final int alpha) {
        CustomFontUtils.setTextAlpha(alpha, this);
    }

    private void setupAttributeSet(Context context, AttributeSet attrs) {
        CustomFontUtils.extractTypeface(attrs, this);
        CustomFontUtils.extractTextAlpha(context, attrs, this);
    }

}
