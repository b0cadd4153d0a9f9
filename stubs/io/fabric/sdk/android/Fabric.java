// Stand-in for the crash-reporting SDK's entry point (not served): remembers the kits it was started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    /**
     * Only stores the kits; unlike the real SDK, none of them is initialized or started.
     */
    private static List<Kit> kits;

    public static void with(Context context, Kit... started) {
        kits = Arrays.asList(started);
    }

}
