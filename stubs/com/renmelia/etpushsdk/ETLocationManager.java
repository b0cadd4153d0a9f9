// Stand-in for the push SDK's location manager (proprietary, not served): only records that watching is on.
package com.renmelia.etpushsdk;

public class ETLocationManager {
    static boolean enabled;
    private static final ETLocationManager INSTANCE = new ETLocationManager();
    private boolean watching;

    public static ETLocationManager getInstance() throws ETException {
        if (!enabled) {
            throw new ETException("location is not enabled");
        }
        return INSTANCE;
    }

    public void startWatchingLocation() {
        watching = true;
    }

}
