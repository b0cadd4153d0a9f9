// Stand-in for the push SDK (proprietary, not served): told when configureSdk is done.
package com.renmelia.etpushsdk;

public interface ETPushConfigureSdkListener {
    void onETPushConfigurationSuccess(ETPush push, ETRequestStatus status);

    void onETPushConfigurationFailed(ETException e);
}
