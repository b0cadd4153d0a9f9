/*
 * Registers a network callback that waits for a network with internet capability and then hands
 * control to LinkAddressPoller on the main thread. The poller keeps checking until the callback
 * has stored link properties that carry addresses, then starts the security monitor and
 * unregisters the callback. setContext must run first: without a context, startMonitoring and
 * stopMonitoring return at once and isNetworkAvailable reports true. appContext, linkProperties
 * and mainHandler are shared with the poller.
 */
package app.device;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import logging.Logger2;

public abstract class ConnectivityChecker {



    /**
     * Set by setContext and also read by LinkAddressPoller, which passes it to the security
     * monitor.
     */
    static Application appContext;
    /**
     * One shared poller instance, so removeCallbacks can cancel whatever copy of it is still
     * queued.
     */
    private static final Runnable pollTask =
            new LinkAddressPoller();
    /**
     * Written from the callback and read by the poller; it holds the most recent properties that
     * had at least one address.
     */
    static LinkProperties linkProperties;
    /**
     * Bound to the main looper, so the poller always runs on the main thread.
     */
    static final Handler mainHandler = new Handler
            (Looper.getMainLooper());
    /**
     * Null while nothing is registered; stopMonitoring sets it back to null so a later
     * startMonitoring builds a new one.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;

    private static void createNetworkCallback() {
        // An existing callback is reused rather than replaced.
        if (networkCallback != null)
            return;
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {

            }

            @Override
            public void onAvailable(Network network) {
                try {


                    // Removing before posting keeps at most one poll queued; repeated onAvailable
                    // calls restart the 200 ms delay from the latest one.
                    mainHandler.removeCallbacks(pollTask);
                    mainHandler.postDelayed(pollTask, 200);
            }catch (Exception e){}}

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties properties) {
                try {


                    if (properties != null) {
                        // Ignore link properties without addresses

                        if (!properties.getLinkAddresses().isEmpty()) {
                            // Properties with no addresses leave the earlier stored value in
                            // place.
                            linkProperties = properties;
                        }
                    }
                }catch (Exception e){}}

            @Override
            public void onLost(Network network) {
            }
        };
    }

    /**
     * Returns false only when the active network's capabilities have none of Wi-Fi, cellular,
     * Ethernet or VPN transport. A missing context, permission, service, network or capabilities
     * object, or any exception, all give true.
     */
    public static boolean isNetworkAvailable() {
        if (appContext == null){
            return true;
        }
        try {
            String perm= UsageEntry.decrypt("");

            // Without the permission the network cannot be queried, so it is reported as
            // available.
            if (androidx.core.content.ContextCompat.checkSelfPermission(appContext, perm) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ConnectivityManager connectivityManager;
            String connectivityService= UsageEntry.decrypt("");
            connectivityManager = (ConnectivityManager) appContext.getSystemService(connectivityService);
            if (connectivityManager == null) {
                return true;
            }
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return true;
            }
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null) {
                return true;
            }

            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);

        } catch (Exception e) {
            // The error is logged and the method still answers true.
            Logger2.error(UsageEntry.decrypt(""),UsageEntry.decrypt("") + e.getMessage());
            return true;
        }
    }

    public static void startMonitoring() {
        if (appContext == null)
            return;

        try {
            // Once the monitor is initialized there is nothing left to wait for, so no callback is
            // registered.
            if (com.cyberfend.cyfsecurity.SecurityMonitor.isInitialized()) {
                return;
            }
            createNetworkCallback();
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) appContext.getSystemService(UsageEntry.decrypt(""));
            if (connectivityManager != null) {
                NetworkRequest networkRequest = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build();
                // Registration errors are logged, not rethrown.
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
            }
        } catch (Exception e) {
            Logger2.error(UsageEntry.decrypt(""),UsageEntry.decrypt("") + e.getMessage());
        }
    }

    /**
     * Must be called before startMonitoring, or monitoring never begins.
     */
    public static void setContext(Application appContext2) {
        appContext = appContext2;
    }

    public static void stopMonitoring() {
        if (appContext == null)
            return;

        if (networkCallback == null)
            return;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) appContext.getSystemService(UsageEntry.decrypt(""));
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            Logger2.error(UsageEntry.decrypt(""),UsageEntry.decrypt("") + e.getMessage());
        } finally {
            // Runs in finally, so the field is cleared even when unregistering throws, and
            // createNetworkCallback can build a fresh callback.
            networkCallback = null;
        }
    }
}
