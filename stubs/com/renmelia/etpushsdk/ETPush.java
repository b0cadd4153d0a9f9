// Stand-in for the push SDK (proprietary, not served): no push service is reached. It keeps the
// configuration, the subscriber key, tags and attributes in memory, and tells the listener and the
// event bus when configured.
package com.renmelia.etpushsdk;

import com.renmelia.etpushsdk.event.ReadyAimFireInitCompletedEvent;
import com.renmelia.etpushsdk.util.EventBus;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ETPush {
    private static ETPush instance;
    private static int logLevel = android.util.Log.ERROR;

    private final ETPushConfig config;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final Set<String> tags = new LinkedHashSet<>();
    private String subscriberKey;
    private int notificationResourceId;

    private ETPush(ETPushConfig config) {
        this.config = config;
        this.notificationResourceId = config.notificationResourceId;
    }

    public static void configureSdk(ETPushConfig config, ETPushConfigureSdkListener listener) throws ETException {
        if (config == null) {
            throw new ETException("no configuration", ETException.CONFIGURE_SDK_INITIALIZE_EXCEPTION);
        }
        logLevel = config.logLevel;
        instance = new ETPush(config);
        ETLocationManager.enabled = config.locationEnabled;
        if (listener != null) {
            listener.onETPushConfigurationSuccess(instance, new ETRequestStatus(0));
        }
        EventBus.getInstance().post(new ReadyAimFireInitCompletedEvent(true, null));
    }

    public static ETPush getInstance() throws ETException {
        if (instance == null) {
            throw new ETException("the SDK is not configured");
        }
        return instance;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public String getSystemToken() {
        // Always null in this stub, where the push SDK gives the device's push registration token
        // once it has registered.
        return null;
    }

    public String getSDKState() {
        return "appId=" + config.appId + " subscriberKey=" + subscriberKey + " tags=" + tags + " attributes=" + attributes;
    }

    public boolean addAttribute(String key, String value) throws ETException {
        if (key == null || key.isEmpty()) {
            throw new ETException("attribute key is required");
        }
        attributes.put(key, value);
        return true;
    }

    public void setSubscriberKey(String key) {
        subscriberKey = key;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    public int getNotificationResourceId() {
        return notificationResourceId;
    }

    public void setNotificationResourceId(int id) {
        notificationResourceId = id;
    }
}
