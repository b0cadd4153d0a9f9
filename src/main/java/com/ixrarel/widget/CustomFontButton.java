/*
 * Button subclass that applies a typeface and text alpha named by XML attributes when inflated,
 * and lets code change both later through FontCustomizable; all the work is delegated to
 * CustomFontUtils.
 */
package com.ixrarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Custom button class to support specifying a typeface in XML.
 */
public class CustomFontButton extends Button implements FontCustomizable {

    /**
     * Code-only construction reads no attributes, so the default typeface and text color stay
     * until setFont or setTextAlpha is called.
     */
    public CustomFontButton(Context context) {
        super(context);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributeSet(context, attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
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

    private void setupAttributeSet(Context context, AttributeSet attrs) {
        CustomFontUtils.extractTypeface(attrs, this);
        CustomFontUtils.extractTextAlpha(context, attrs, this);
    }

}
