/*
 * TextView subclass that applies an XML-specified typeface and text alpha at inflation and exposes
 * runtime setters for both through FontCustomizable.
 */
package com.ixrarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontTextView extends TextView implements FontCustomizable {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributeSet(context, attrs);
    }

    /**
     * LetterSpacingTextView routes all its constructors here, so even its code-only instances run
     * setupAttributeSet, with a null attribute set.
     */
    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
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
