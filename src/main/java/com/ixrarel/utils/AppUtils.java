package com.ixrarel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppUtils {

    private AppUtils() { }

    /**
     * Opens a URL.
     *
     * @param context   {@link Context}
     * @param url       URL to open
     */
    public static void openUrl(final Context context, final Uri url) {
        // Intent.ACTION_VIEW lets the system choose the handling activity. A context that is not
        // an Activity may need FLAG_ACTIVITY_NEW_TASK for this call to succeed.
        context.startActivity(new Intent(Intent.ACTION_VIEW, url));
    }

    /**
     * Opens a URL.
     *
     * @param context   {@link Context}
     * @param url       URL to open
     */
    public static void openUrl(final Context context, final String url) {
        // Parses the string and passes it to the Uri overload.
        openUrl(context, Uri.parse(url));
    }

}
