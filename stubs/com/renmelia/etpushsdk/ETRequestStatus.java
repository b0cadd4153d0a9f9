// Stand-in for the push SDK (proprietary, not served): the outcome of configureSdk.
package com.renmelia.etpushsdk;

public class ETRequestStatus {
    private final int playServicesStatus;

    ETRequestStatus(int playServicesStatus) {
        this.playServicesStatus = playServicesStatus;
    }

    public int getGooglePlayServiceStatusCode() {
        return playServicesStatus;
    }
}
