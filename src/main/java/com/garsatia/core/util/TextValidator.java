package com.garsatia.core.util;

import kotlin.text.StringsKt;

/**
 * Checks free text before it is stored or sent.
 */
public final class TextValidator {
    public static final TextValidator INSTANCE = new TextValidator();

    private TextValidator() {
    }

    // True when every character is a visible ASCII character ('!' to '~').
    private final boolean isPrintableAscii(String str) {
        // The loop goes through the whole string even after a failure; spaces, control characters
        // and non-ASCII characters all fail.
        boolean z = true;
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (!(z && charAt >= '!' && charAt < 127)) {
                z = false;
            }
        }
        return z;
    }

    /**
     * Null, a blank value, anything other than printable ASCII, and anything over 128
     * characters are all refused; for example "abc-123" passes and "a b" fails on its space.
     */
    public final boolean isValidText(String input) {
        return input != null && !StringsKt.isBlank(input) && isPrintableAscii(input) && input.length() <= 128;
    }
}
