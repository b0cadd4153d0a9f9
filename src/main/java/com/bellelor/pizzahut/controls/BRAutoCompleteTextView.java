/*
 * Auto-complete text field that can check its own content under one of three rules: none, a
 * minimum length plus a digits-then-letter shape, or a US or Canadian postal code. The rule is
 * chosen by setValidationType or implicitly by setMinLength, and isValid runs the check on demand
 * against the trimmed text.
 */
package com.bellelor.pizzahut.controls;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BRAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public static final int NONE = 0;
    public static final int LENGTH = 1;
    public static final int ZIP = 2;
    /**
     * Matches a US code of five digits with an optional dash and four more digits, or a Canadian
     * code of letter, digit, letter, optional spaces, digit, letter, digit; for example
     * "12345-6789" and "A1B 2C3" both match.
     */
    private static final String US_CANADA_ZIP = "(^\\d{5}(-\\d{4})?$)|(^[ABCEGHJKLMNPRSTVXY]{1}\\d{1}[A-Z]{1} *\\d{1}[A-Z]{1}\\d{1}$)";
    private boolean isValid = true;
    private int mMinLength = 1;
    /**
     * While this stays at -1, the maximum-length check is skipped.
     */
    private int mMaxLength = -1;
    private int mValidationType = NONE;

    public BRAutoCompleteTextView(Context context) {
        super(context);
    }

    public BRAutoCompleteTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public BRAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValidationType(int validationType){
        this.mValidationType = validationType;
    }

    /**
     * On API 17 and later, the two-argument overload replaces the text without running the
     * completion filter; a null text throws on trim.
     */
    public void setText(final String text){
        if (Build.VERSION.SDK_INT >= 17) {
            this.setText(text.trim(), false);
        } else {
            this.setText((CharSequence) text.trim());
        }
    }

    public String getString(){
        return getText().toString().trim();
    }

    /**
     * A positive count switches the rule to LENGTH and any other count switches it to NONE,
     * replacing a ZIP rule set earlier.
     */
    public void setMinLength(final int count) {
        this.mMinLength = count;

        if (count > 0){
            this.setValidationType(LENGTH);
        } else {
            this.setValidationType(NONE);
        }
        checkIsValid();
    }

    public boolean isValid(){
        return checkIsValid();
    }

    private boolean checkIsValid(){

        if (mValidationType == LENGTH) {


            String trimmedText = getText().toString().trim();

            // Text that is too short is written back in trimmed form through the String overload
            // of setText.
            if (trimmedText.length() < mMinLength) {

                this.setText(trimmedText);
                isValid = false;
            } else {


                // The whole text must start with digits and contain a letter somewhere later, so
                // "12 Main" passes and "Main 12" fails.
                if (trimmedText.matches("^\\d+.*[A-Za-z].*")) {
                    isValid = true;
                } else {
                    isValid = false;
                }

            }

            // This compares the untrimmed length, unlike the checks above.
            if (mMaxLength > 0 && this.length() > mMaxLength) {
                isValid = false;
            }

        }
        if (mValidationType == NONE) {
            isValid = true;
        }
        if (mValidationType == ZIP) {
            String curVal = getText().toString().trim();
            isValid = IsMatch(curVal, US_CANADA_ZIP);
        }
        return isValid;
    }

     /**
      * Compiles the pattern on each call; any runtime exception, such as one from a null input,
      * yields false.
      */
     boolean IsMatch(String s, String pattern) {
        boolean match = false;
        try {
            Pattern patt = Pattern.compile(pattern);
            Matcher matcher = patt.matcher(s);
            match = matcher.matches();
        } catch (RuntimeException ignored) {}
        return match;
    }

   @IntDef({NONE, LENGTH, ZIP})
    @Retention(RetentionPolicy.SOURCE)
    private @interface VALIDATION_TYPES {
    }
}
