package com.garsatia.core.util.permissions

import android.Manifest
import android.content.Context
import android.os.Build

/**
 * Interface for checking device permissions.
 */
interface PermissionChecker {
    /**
     * Check if a permission is granted using a PermissionSpec.
     *
     * @param context Application context used to query permission status.
     * @param spec PermissionSpec defining the specific permission to check.
     * @return True if the permission is granted, false otherwise.
     */
    fun hasPermission(
        context: Context,
        spec: PermissionChecker.PermissionSpec,
    ): Boolean

    /**
     * Check if a permission is granted using the permission name string.
     *
     * @param context Application context used to query permission status.
     * @param name String representation of the permission name to verify.
     * @return True if the permission is granted, false otherwise.
     */
    fun hasPermissionNamed(
        context: Context,
        name: String,
    ): Boolean

    /**
     * Sealed interface defining permission specifications.
     */
    sealed interface PermissionSpec {
        /**
         * The name of the permission.
         */
        val name: String

        /**
         * The minimum SDK version from which this permission is available.
         */
        val fromSdk: Int

        /**
         * Permission specification for reading phone state information.
         *
         * @property name The permission identifier string.
         * @property fromSdk The minimum SDK version from which this permission is available.
         */
        data class ReadPhoneState(
            override val name: String = Manifest.permission.READ_PHONE_STATE,
            override val fromSdk: Int = Build.VERSION_CODES.LOLLIPOP,
        ) : PermissionChecker.PermissionSpec

        /**
         * Permission specification for reading basic phone state information (API 33+).
         *
         * @property name The permission identifier string.
         * @property fromSdk The minimum SDK version from which this permission is available.
         */
        data class ReadBasicPhoneState(
            override val name: String = Manifest.permission.READ_BASIC_PHONE_STATE,
            override val fromSdk: Int = Build.VERSION_CODES.TIRAMISU,
        ) : PermissionChecker.PermissionSpec

        /**
         * Permission specification for accessing coarse location.
         *
         * @property name The permission identifier string.
         * @property fromSdk The minimum SDK version from which this permission is available.
         */
        data class CoarseLocation(
            override val name: String = Manifest.permission.ACCESS_COARSE_LOCATION,
            override val fromSdk: Int = Build.VERSION_CODES.LOLLIPOP,
        ) : PermissionChecker.PermissionSpec

        /**
         * Permission specification for accessing fine location.
         *
         * @property name The permission identifier string.
         * @property fromSdk The minimum SDK version from which this permission is available.
         */
        data class FineLocation(
            override val name: String = Manifest.permission.ACCESS_FINE_LOCATION,
            override val fromSdk: Int = Build.VERSION_CODES.LOLLIPOP,
        ) : PermissionChecker.PermissionSpec

        /**
         * Permission specification for accessing Bluetooth.
         *
         * @property name The permission identifier string.
         * @property fromSdk The minimum SDK version from which this permission is available.
         */
        data class Bluetooth(
            override val name: String = Manifest.permission.BLUETOOTH,
            override val fromSdk: Int = Build.VERSION_CODES.LOLLIPOP,
        ) : PermissionChecker.PermissionSpec

        /**
         * Permission specification for accessing network state information.
         *
         * @property name The permission identifier string.
         * @property fromSdk The minimum SDK version from which this permission is available.
         */
        data class AccessNetworkState(
            override val name: String = Manifest.permission.ACCESS_NETWORK_STATE,
            override val fromSdk: Int = Build.VERSION_CODES.LOLLIPOP,
        ) : PermissionChecker.PermissionSpec

        /**
         * Permission specification for accessing WiFi state information.
         *
         * @property name The permission identifier string.
         * @property fromSdk The minimum SDK version from which this permission is available.
         */
        data class AccessWifiState(
            override val name: String = Manifest.permission.ACCESS_WIFI_STATE,
            override val fromSdk: Int = Build.VERSION_CODES.LOLLIPOP,
        ) : PermissionChecker.PermissionSpec

        /**
         * Permission specification for installing packages (API 26+).
         *
         * @property name The permission identifier string.
         * @property fromSdk The minimum SDK version from which this permission is available.
         */
        data class PackagesInstall(
            override val name: String = Manifest.permission.REQUEST_INSTALL_PACKAGES,
            override val fromSdk: Int = Build.VERSION_CODES.O,
        ) : PermissionChecker.PermissionSpec
    }
}
