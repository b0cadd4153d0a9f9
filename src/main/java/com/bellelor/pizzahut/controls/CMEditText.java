package com.bellelor.pizzahut.controls;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Patterns;

/**
 * Form field that checks its own text (the EditText twin of BRAutoCompleteTextView): LENGTH (at
 * least the minimum length), EMAIL, PHONE (ten digits) or ZIP (US or Canadian code).
 */
public class CMEditText extends AppCompatEditText {
    public enum VALIDATION_TYPE {
        NONE, LENGTH, EMAIL, PHONE, ZIP
    }

    /**
     * This accepts a US zip of five digits, optionally followed by a dash and four more (for
     * example "12345-6789"), or a Canadian code of the form letter-digit-letter
     * digit-letter-digit, with any spaces in the middle. The first letter is limited to the listed
     * set.
     */
    private static final String US_CANADA_ZIP = "(^\\d{5}(-\\d{4})?$)|(^[ABCEGHJKLMNPRSTVXY]{1}\\d{1}[A-Z]{1} *\\d{1}[A-Z]{1}\\d{1}$)";

    private VALIDATION_TYPE mValidationType = VALIDATION_TYPE.NONE;
    /**
     * The minimum only matters once validation is LENGTH.
     */
    private int mMinLength = 1;

    public CMEditText(Context context) {
        super(context);
    }

    public CMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValidationType(VALIDATION_TYPE validationType) {
        mValidationType = validationType;
    }

    /** Any positive count switches validation to LENGTH, and zero or below to NONE. */
    public void setMinLength(int count) {
        mMinLength = count;
        // This overrides any validation type set earlier.
        mValidationType = count > 0 ? VALIDATION_TYPE.LENGTH : VALIDATION_TYPE.NONE;
    }

    public void setText(String text) {
        // This overload only catches String arguments; a CharSequence still reaches the untrimmed
        // setText.
        super.setText(text == null ? null : text.trim());
    }

    public String getString() {
        return getText().toString().trim();
    }

    public boolean isValid() {
        String text = getString();
        switch (mValidationType) {
            case LENGTH:
                // The text is trimmed first, so surrounding spaces don't count toward the length.
                return text.length() >= mMinLength;
            case EMAIL:
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            case PHONE:
                // Only digits are counted. "(555) 123-4567" passes with 10, while "+1 555 123
                // 4567" fails with 11, and an empty field fails too.
                return text.replaceAll("\\D", "").length() == 10;
            case ZIP:
                return text.matches(US_CANADA_ZIP);
            default:
                // NONE always passes.
                return true;
        }
    }
}
