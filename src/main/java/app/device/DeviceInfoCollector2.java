/*
 * Gathers device details from ClientInfo and PrefsHelper on a background thread started by
 * collectAsync, and serves them through getters. Until that thread writes them, the string fields
 * hold defaultValue, the fingerprint holds fallbackValue and both flags are false. The static
 * strings come from initStrings, which the static initializer runs before any instance is built.
 */
package app.device;

import android.app.Application;
import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;

import logging.Logger2;

/**
 * Collects device and context information and
 * exposes it through public methods.
 */
public class DeviceInfoCollector2 {
    /**
     * Source of the raw values. It is created in the constructor and used by both the collection
     * thread and buildFingerprint.
     */
    private final ClientInfo provider;
    /**
     * Loads the log tag, messages, defaults and fingerprint key; the static initializer runs it
     * first, so the constructor can copy the defaults.
     */
    public static void initStrings(boolean reload){
        if(reload){
            DeviceInfoCollector2.initStrings(false);
        }

        logTag2 = UsageEntry.decrypt("");
        logMessage = UsageEntry.decrypt("");
        defaultValue = UsageEntry.decrypt("");
        fallbackValue = UsageEntry.decrypt("");
        pairKey = UsageEntry.decrypt("");
    }
    private final String logTag;
    private String carrierInfo ;
    private String brandInfo ;
    private String modelInfo ;
    private String osInfo ;
    /**
     * Also reassigned in the constructor.
     */
    private String screenInfo = defaultValue;
    private boolean isTampered;
    private boolean isVirtualized;
    static String logTag2;
    private String networkInfo ;

    static String logMessage;
    static String defaultValue;
    static String fallbackValue;
    static {DeviceInfoCollector2.initStrings(false);}
    static String pairKey;

    private String batteryInfo ;
    /**
     * Holds fallbackValue until collection finishes; buildFingerprint returns the same value when
     * it fails.
     */
    private String fingerprint = fallbackValue;

/**
     * Constructor
     */
    public DeviceInfoCollector2() {
        // Copies the static tag at construction time.
        logTag = logTag2;
        this.carrierInfo = defaultValue;
        this.brandInfo = defaultValue;
        this.modelInfo = defaultValue;
        this.osInfo = defaultValue;
        this.screenInfo = defaultValue;
        this.networkInfo = defaultValue;
        this.batteryInfo = defaultValue;

        this.provider = new ClientInfo();
    }

    /**
     * Concatenates each key/value pair into one string. The list holds one pair, so the result is
     * pairKey followed by the provider's fingerprint value. Any exception is logged, recorded
     * through ErrorLogger and answered with fallbackValue.
     */
    private String buildFingerprint() {
        try {
            ArrayList<Pair<String, String>> list = new ArrayList<>();

            list.add(new Pair<>(pairKey, this.provider.getFingerprintValue()));

            StringBuilder fingerprint = new StringBuilder();
            for (Pair<String, String> pair : list) {
                fingerprint.append(pair.first);
                fingerprint.append("");
                fingerprint.append(pair.second);
            }
            return fingerprint.toString();
        }catch (Exception e){
            Logger2.error(logTag, logMessage, e);
            ErrorLogger.report(e);
            return fallbackValue;
        }
    }

    /**
     * Collect the data in a separate thread
     * @param context Context
     */
    public void collectAsync(final Application context) {
        // Each call starts a new thread, and every such thread writes the same fields.
        try {
            Thread thread = new Thread(new Runnable() {
                // Static strings for this anonymous class, loaded by its own static initializer.
                static String tag;
                static String message;
                static String label;
                static String suffix;
                public static void initStrings(boolean reload){
                    if(reload){
                        initStrings(false);
                    }

                    tag = UsageEntry.decrypt("");
                    message = UsageEntry.decrypt("");
                    label = UsageEntry.decrypt("");
                    suffix = UsageEntry.decrypt("");
                }
                static{initStrings(false);}

                @Override
                public void run() {
                    Logger2.info(tag, message);

                    try {
                        carrierInfo = provider.getCarrierInfo(context);
                        // The timer starts after the carrier lookup and stops before the tamper
                        // and virtualization checks, so deviceInfoDuration covers brand through
                        // fingerprint only; for example, a start of 1000 and an end of 1045 store
                        // 45 ms.
                        long start = SystemClock.uptimeMillis();
                        brandInfo = provider.getBrandInfo(context);
                        modelInfo = provider.getModelInfo(context);
                        osInfo = provider.getOsInfo(context);
                        screenInfo = provider.getScreenInfo();

                        // Despite the field name, this stores the current timestamp from
                        // PrefsHelper.
                        batteryInfo =
                                PrefsHelper.currentTimestamp();

                        // Stores the saved device id, or one created on first use.
                        networkInfo = PrefsHelper.getOrCreateDeviceId(context);

                        fingerprint = buildFingerprint();
                        long end = SystemClock.uptimeMillis();
                        SharedState.deviceInfoDuration = end - start;
                        isTampered = provider.isTampered(context);
                        isVirtualized = provider.isVirtualized(context);

                        Logger2.info(tag, label + SharedState.deviceInfoDuration+suffix);
                    } catch (Exception e) {
                        // Reported, not rethrown, so a failure here does not end the process.
                        ErrorLogger.report(e);
                    }
                }
            });
            thread.start();
        } catch (Exception e){
            // Failure to create or start the thread becomes an unchecked exception; collect
            // discards it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the device info string
     *
     * @return String
     */
    public String getInfoString() {
        // Plain concatenation with no separators; before collection finishes, each part is
        // defaultValue.
        return brandInfo
                + modelInfo
                + osInfo
                + screenInfo + networkInfo +
                batteryInfo;

    }

    public String getSummary() {
        return fingerprint;
    }

    public String getCarrierInfo() {
        return carrierInfo;
    }

    /**
     * False until the collection thread reaches the tamper check.
     */
    public boolean isTamperedFlag() {
        return isTampered;
    }

    public boolean isVirtualizedFlag() {
        return isVirtualized;
    }

    /**
     * Same as collectAsync, except that exceptions are discarded.
     */
    public void collect(Application application) {
        try {
            collectAsync(application);
        }catch (Exception e){}
    }
}
