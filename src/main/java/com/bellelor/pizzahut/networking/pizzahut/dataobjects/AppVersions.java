/*
 * Mirrors a version-configuration response as nested AppVersions, AppConfig and Android objects.
 * They hold store links, update-dialog texts and version numbers, with os_ variants. The getters
 * do not create defaults, so any level may be null.
 */
package com.bellelor.pizzahut.networking.pizzahut.dataobjects;

public class AppVersions {

    private AppConfig appconfig;

    public AppConfig getAppConfig() {
        return appconfig;
    }

    public class AppConfig {
        private Android android;

        public Android getAndroid() {
            return android;
        }
    }

    public class Android {
        public String link;
        public String os_link;
        public String amazon_link;
        public String update_message,
            os_update_message,
            button_update,
            button_cancel,
            os_button_update,
            os_button_cancel;
        /**
         * These are boxed Integers, so absent values stay null, and comparing them as ints needs a
         * null check first.
         */
        public Integer current_version,
            min_version,
            force_update,
            os_current_version,
            os_min_version,
            os_force_update;
    }
}
