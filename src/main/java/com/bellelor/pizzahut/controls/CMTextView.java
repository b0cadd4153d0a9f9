/*
 * Applies one of the app's three fonts on creation, chosen by the CMCustomTextSyle attribute:
 * "light" and "bold" pick those fonts, and any other value or none picks regular. The typeface
 * comes from the shared Typefaces cache.
 */
package com.bellelor.pizzahut.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;

/**
 * TextView in the app's fonts: CMCustomTextSyle "light" or "bold", else regular (as CMButton).
 */
public class CMTextView extends AppCompatTextView {

    public CMTextView(Context context) {
        this(context, null);
    }

    public CMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.CMCustomTextSyle);
        String attrValue = values.getString(0);
        values.recycle();
        Typeface tf = Typefaces.get(context, "light".equals(attrValue) ? PizzaHutApp.FONT_LIGHT
                : "bold".equals(attrValue) ? PizzaHutApp.FONT_BOLD : PizzaHutApp.FONT_REG);
        // When the font can't be loaded the cache returns null, and the default typeface stays.
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
