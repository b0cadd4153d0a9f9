/*
 * Declares a suspend call that returns the active network transports, and the enum that gives each
 * transport a string value.
 */
package com.garsatia.core.util.connectivity;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

import kotlin.enums.EnumEntriesKt;

public interface ConnectivityMonitor {
    Object getActiveTransports(Continuation continuation);

    enum TransportType {
        BLUETOOTH("bluetooth"),
        CELLULAR("cellular"),
        ETHERNET("ethernet"),
        LOWPAN("lowpan"),
        USB("usb"),
        VPN("vpn"),
        WIFI("wifi"),
        WIFI_AWARE("wifiAware");

        /**
         * Built once from values(), so getEntries returns the same list on every call.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        @NotNull
        private final String value;

        TransportType(String value) {
            this.value = value;
        }

        @NotNull
        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        @NotNull
        public final String getValue() {
            return value;
        }
    }
}
