/*
 * Checkbox that applies the regular app font and, on creation, widens its left padding by about
 * ten density-independent pixels.
 */
package com.bellelor.pizzahut.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.bellelor.pizzahut.PizzaHutApp;

public class CMCheckbox extends AppCompatCheckBox {
    private Context mContext;

    public CMCheckbox(Context context) {
        // Delegates with null attributes, so every constructor ends in init.
        this(context, null);
    }

    public CMCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CMCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public void init() {
        Typeface tf = Typefaces.get(mContext, PizzaHutApp.FONT_REG);
        if (tf != null) {
            this.setTypeface(tf);
        }
        float offset = getResources().getDisplayMetrics().density;
        // Converts 10 dp to pixels rounded to the nearest whole pixel: at density 1.5 this is
        // 15.5, truncated to 15. The offset is added to whatever left padding the style already
        // set.
        offset = offset * 10 + 0.5f;
        this.setPadding(this.getPaddingLeft() + (int) offset, this.getPaddingTop(),
            this.getPaddingRight(), this.getPaddingBottom());
    }
}
