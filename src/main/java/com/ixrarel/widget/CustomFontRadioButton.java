/*
 * RadioButton subclass that reads a font name and text alpha from its XML attributes and hands
 * both to CustomFontUtils, which caches loaded typefaces by name.
 */
package com.ixrarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * RadioButton class that allows for custom fonts.
 */
public class CustomFontRadioButton extends RadioButton implements FontCustomizable {

    public CustomFontRadioButton(Context context) {
        super(context);
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributeSet(context, attrs);
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAttributeSet(context, attrs);
    }

    /**
     * A null name, or a font that fails to load with both the .otf and .ttf extensions, leaves the
     * current typeface in place.
     */
    @Override
    public void setFont(final String font) {
        CustomFontUtils.setFont(font, this);
    }

    @Override
    public void setTextAlpha(final int alpha) {
        CustomFontUtils.setTextAlpha(alpha, this);
    }

    private void setupAttributeSet(Context context, AttributeSet attrs) {
        CustomFontUtils.extractTypeface(attrs, this);
        CustomFontUtils.extractTextAlpha(context, attrs, this);
    }

}
