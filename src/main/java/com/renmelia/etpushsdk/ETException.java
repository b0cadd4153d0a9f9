/*
 * Checked exception for the SDK that carries an integer error code beside its message. The code
 * stays 0, matching EXCEPTION, unless a constructor takes one. getMessage swaps an empty or null
 * message for a fixed text, so callers never get an empty string.
 */
package com.renmelia.etpushsdk;

import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.renmelia.etpushsdk.util.LogUtils;

public class ETException extends Exception {

    public static final int EXCEPTION = 0;
    @Deprecated
    public static final int RAF_INITIALIZE_EXCEPTION = 1;
    @Deprecated
    public static final int RAF_INITIALIZE_ENCRYPTION_FAILURE = 2;
    @Deprecated
    public static final int RAF_INITIALIZE_ENCRYPTION_OPTOUT_FAILURE = 3;
    /**
     * These reuse the values 1 to 3 of the deprecated constants above, so checking getCode against
     * either name gives the same result.
     */
    public static final int CONFIGURE_SDK_INITIALIZE_EXCEPTION = 1;
    public static final int CONFIGURE_SDK_INITIALIZE_ENCRYPTION_FAILURE = 2;
    public static final int CONFIGURE_SDK_INITIALIZE_ENCRYPTION_OPTOUT_FAILURE = 3;

    public static final int PERMISSION_NOT_GRANTED = 10;

    private static final long serialVersionUID = 1L;
    private int mErrorCode = 0;

    public ETException() {
    }

    public ETException(@NonNull @Size(min = 1) String message) {
        super(message);
    }

    public ETException(@NonNull @Size(min = 1) String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    @Deprecated
    public ETException(int errorCode) {
        mErrorCode = errorCode;
    }

    @Deprecated
    public ETException(int errorCode, Throwable throwable) {
        // With a non-null cause, the inherited message becomes the cause's toString, so getMessage
        // returns that text rather than the fallback.
        super(throwable);
        mErrorCode = errorCode;
    }

    /**
     * Optionally writes the message to the log under the given tag.
     */
    @Deprecated
    public ETException(@NonNull String message, boolean isAlwaysEnabled, @NonNull String className) {
        super(message);
        // Logging happens only when the flag is true, and the error code stays 0.
        if (isAlwaysEnabled) {
            LogUtils.log(className, message);
        }
    }

    @Deprecated
    public ETException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    @Deprecated
    public ETException(String detailMessage, int errorCode, Throwable throwable) {
        super(detailMessage, throwable);
        mErrorCode = errorCode;
    }

    @Deprecated
    public ETException(Throwable throwable) {
        super(throwable);
    }

    public int getCode() {
        return mErrorCode;
    }

    @Override
    @NonNull
    public String getMessage() {
        // Example: new ETException(5) has a null message, so TextUtils.isEmpty is true and
        // "INTERNAL EXCEPTION" is returned.
        return (!TextUtils.isEmpty(super.getMessage())) ? super.getMessage() : "INTERNAL EXCEPTION";
    }
}
