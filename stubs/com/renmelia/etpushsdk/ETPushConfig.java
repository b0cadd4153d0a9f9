// Stand-in for the push SDK (proprietary, not served): the settings configureSdk is given.
package com.renmelia.etpushsdk;

import android.content.Context;

public class ETPushConfig {
    final Context context;
    final String appId;
    final String accessToken;
    final int logLevel;
    final int notificationResourceId;
    final Class<?> notificationRecipientClass;
    final boolean locationEnabled;

    ETPushConfig(Builder b) {
        context = b.context;
        appId = b.appId;
        accessToken = b.accessToken;
        logLevel = b.logLevel;
        notificationResourceId = b.notificationResourceId;
        notificationRecipientClass = b.notificationRecipientClass;
        locationEnabled = b.locationEnabled;
    }

    public static class Builder {
        final Context context;
        String appId;
        String accessToken;
        String gcmSenderId;
        int logLevel;
        int notificationResourceId;
        Class<?> notificationRecipientClass;
        Class<?> cloudPageRecipientClass;
        boolean analyticsEnabled, locationEnabled, piAnalyticsEnabled, cloudPagesEnabled, proximityEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEtAppId(String v) { appId = v; return this; }
        public Builder setAccessToken(String v) { accessToken = v; return this; }
        public Builder setGcmSenderId(String v) { gcmSenderId = v; return this; }
        public Builder setLogLevel(int v) { logLevel = v; return this; }
        public Builder setAnalyticsEnabled(boolean v) { analyticsEnabled = v; return this; }
        public Builder setLocationEnabled(boolean v) { locationEnabled = v; return this; }
        public Builder setPiAnalyticsEnabled(boolean v) { piAnalyticsEnabled = v; return this; }
        public Builder setCloudPagesEnabled(boolean v) { cloudPagesEnabled = v; return this; }
        public Builder setProximityEnabled(boolean v) { proximityEnabled = v; return this; }
        public Builder setNotificationResourceId(int v) { notificationResourceId = v; return this; }
        public Builder setNotificationRecipientClass(Class<?> v) { notificationRecipientClass = v; return this; }
        public Builder setCloudPageRecipientClass(Class<?> v) { cloudPageRecipientClass = v; return this; }

        public ETPushConfig build() throws ETException {
            if (appId == null || accessToken == null) {
                throw new ETException("app id and access token are required");
            }
            return new ETPushConfig(this);
        }
    }
}
