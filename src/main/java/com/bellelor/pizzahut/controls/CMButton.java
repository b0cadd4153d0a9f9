/*
 * Button that picks its typeface from the first attribute of the CMCustomTextSyle styleable:
 * "light" and "bold" select those fonts, and any other or missing value selects the regular one.
 */
package com.bellelor.pizzahut.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;

public class CMButton extends Button {
    AttributeSet mAttrs;

    public CMButton(Context context) {
        super(context);
        init(context);
    }

    public CMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before init runs because init reads it; the one-argument constructor leaves it
        // null, which gives the regular font.
        mAttrs = attrs;
        init(context);
    }

    public CMButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttrs = attrs;
        init(context);
    }

    public void init(Context context) {
        Typeface tf = null;
        TypedArray values = context.obtainStyledAttributes(mAttrs, R.styleable.CMCustomTextSyle);
        String attrValue = values.getString(0);

        if ("light".equals(attrValue)) {
            tf = Typefaces.get(this.getContext(), PizzaHutApp.FONT_LIGHT);
        } else if ("bold".equals(attrValue)) {
            tf = Typefaces.get(this.getContext(), PizzaHutApp.FONT_BOLD);
        } else {
            tf = Typefaces.get(this.getContext(), PizzaHutApp.FONT_REG);
        }
        // The typeface is applied only when a font was returned.
        if (null != tf) {
            setTypeface(tf);
        }
        // The TypedArray must be recycled after reading so the framework can reuse it.
        values.recycle();
    }
}
