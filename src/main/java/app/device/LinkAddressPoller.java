/*
 * Reposts itself every 100 ms on the main handler until ConnectivityChecker holds addressed link
 * properties and reports a network, then starts the security monitor if needed.
 */
package app.device;

class LinkAddressPoller implements Runnable {
@Override
public void run() {
try {


    if (ConnectivityChecker.linkProperties == null ||
        !ConnectivityChecker.isNetworkAvailable() ||
        ConnectivityChecker.linkProperties.getLinkAddresses().isEmpty()) {

        ConnectivityChecker.mainHandler.postDelayed(this, 100);
        return;
    }
            if (ConnectivityChecker.appContext != null && !com.cyberfend.cyfsecurity.SecurityMonitor.isInitialized()) {
                // init monitor
                com.cyberfend.cyfsecurity.SecurityMonitor.initialize(false,
                        ConnectivityChecker.appContext);
            }

    // Cancels queued repeats, then unregisters the network callback.
    ConnectivityChecker.mainHandler.removeCallbacks(this);
        ConnectivityChecker.stopMonitoring();
}catch (Exception e){}}
}
