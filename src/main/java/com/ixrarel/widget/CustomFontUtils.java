package com.ixrarel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.bellelor.pizzahut.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for applying custom typefaces and text alpha to TextViews.
 */
public class CustomFontUtils {

    /** Font extensions to try, in order. */
    private static final String[] fontExtensions = {".otf", ".ttf"};

    /** Font extension being tried currently. */
    private static int fontIndex = 0;

    /**
     * Text alpha is given as a percentage and clamped to this range.
     */
    public static final int MIN_ALPHA_PERCENT = 0;
    public static final int MAX_ALPHA_PERCENT = 100;

    /**
     * This is the largest channel value. A percentage maps to 0..255.
     */
    public static final int COLOR_MAX = 255;

    /**
     * Loaded typefaces are cached by name for the process's lifetime. A failed load is never
     * cached, so it is retried each time.
     */
    private static Map<CharSequence, Typeface> fontMap;

    public static void extractTypeface(AttributeSet attrs, TextView tv) {
        // In the layout editor the asset font load is skipped.
        if (!tv.isInEditMode()) {
            Context context = tv.getContext();
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontView);
            // index 0: font name
            String font = a.getString(0);
            setFont(font, tv);
            a.recycle();
        }
    }

    public static void extractTextAlpha(Context context, AttributeSet attrs, TextView tv) {
        // Only a given attribute sets the alpha, replacing any alpha already in the color; without
        // it the text color (a state list included) stays as it is.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontView);
        // index 1: text alpha percentage
        if (a.hasValue(1)) {
            int percent = a.getInt(1, MAX_ALPHA_PERCENT);
            setTextAlpha(percent, tv);
        }
        a.recycle();
    }

    public static void setFont(final String fontName, TextView tv) {
        if (!tv.isInEditMode()) {
            if (fontName != null) {
                Typeface face = getFont(tv.getContext(), fontName);
                if (face != null) {
                    tv.setTypeface(face);
                }
            }
        }
    }

    public static void setTextAlpha(final int percent, TextView tv) {
        if (tv != null) {
            // Clamps to 0..100. For example, 150 becomes 100 and -5 becomes 0.
            int targetPercent = Math.max(Math.min(percent, MAX_ALPHA_PERCENT), MIN_ALPHA_PERCENT);
            int color = tv.getCurrentTextColor();
            // For example, 50% gives (int)(12750/100.0) = 127.
            int alpha = (int) ((targetPercent * COLOR_MAX) / 100.0);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // Only the alpha changes. The red, green and blue channels of the current color are
            // kept.
            int finalColor = Color.argb(alpha, red, green, blue);
            tv.setTextColor(finalColor);
        }
    }

    /**
     * Test and load assets into a {@link Typeface} object.  The base asset
     * directory is "fonts".
     *
     * @param context       Application context
     * @param typefaceName  Font name (or asset path)
     *
     * @return Found (or cached) {@link Typeface} object.
     */
    private static Typeface getFont(Context context, CharSequence typefaceName) {
        if (fontMap == null) {
            fontMap = new HashMap<CharSequence, Typeface>();
        }
        Typeface typeface = fontMap.get(typefaceName);
        if (typeface == null) {
            try {
                // Tries "fonts/<name>" with each extension in turn. The shared fontIndex makes
                // this lookup unsafe to run concurrently.
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/" + typefaceName.toString() + fontExtensions[fontIndex]);
                // fontIndex is reset on success, so the next lookup starts again at the first
                // extension.
                fontIndex = 0;
                fontMap.put(typefaceName, typeface);
            } catch (RuntimeException e) {
                // On failure it retries recursively with the next extension. Once the last one
                // fails, it resets and logs, returning null.
                if (fontIndex < (fontExtensions.length - 1)) {
                    fontIndex++;
                    typeface = getFont(context, typefaceName);
                } else {
                    fontIndex = 0;
                    Log.w(context.getString(R.string.app_name),
                            String.format("Typeface %s not found or could not be loaded. Reverting to system default.", typefaceName));
                }
            }
        }
        return typeface;
    }

}
