/*
 * Builds one device Fingerprint snapshot from location, time zone, telephony carrier and network
 * data, screen metrics, device identifiers, locale, build fields, security and settings flags,
 * connectivity and permissions. generateFingerprint is the single entry point. It calls the
 * private collectors in a fixed order and stores each result on a fresh Fingerprint. Telephony
 * reads are gated by API level and PermissionChecker checks, and yield null when a check fails.
 * Most platform failures become null fields plus a MobileError sent to the EventSink, each with
 * its own error metadata, so a partial fingerprint is still returned rather than an exception.
 */
package com.garsatia.core.util.fingerprint

import android.content.Context
import android.location.Location
import android.os.Build
import android.os.RemoteException
import android.provider.Settings
import android.telephony.TelephonyManager
import com.garsatia.core.location.Transformer
import com.garsatia.core.model.BiometricProperties
import com.garsatia.core.model.CarrierInfo
import com.garsatia.core.model.Connectivity
import com.garsatia.core.model.DeviceInfo
import com.garsatia.core.model.DeviceProperties
import com.garsatia.core.model.Fingerprint
import com.garsatia.core.model.MobileError
import com.garsatia.core.model.NetworkInfo
import com.garsatia.core.model.Permissions
import com.garsatia.core.model.ScreenInfo
import com.garsatia.core.model.TimezoneInfo
import com.garsatia.core.repository.AssertionFailure
import com.garsatia.core.repository.CloningError
import com.garsatia.core.repository.ConnectivityError
import com.garsatia.core.repository.EventSink
import com.garsatia.core.repository.IllegalArgumentError
import com.garsatia.core.repository.JvmRuntimeError
import com.garsatia.core.repository.NullPointerError
import com.garsatia.core.repository.TelephonyRemoteError
import com.garsatia.core.repository.TelephonySecurityError
import com.garsatia.core.util.toLanguageTag2
import com.garsatia.core.util.biometrics.BiometricSupport
import com.garsatia.core.util.connectivity.ConnectivityMonitor
import com.garsatia.core.util.deviceid.DeviceIdWrapper
import com.garsatia.core.util.logging.AppLogger
import com.garsatia.core.util.permissions.PermissionChecker
import com.garsatia.core.util.security.SecurityManager
import com.garsatia.core.util.systemsettings.SystemSettingsProvider
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withTimeout

/**
 * Gathers collection of various fingerprint data into chunks
 */
internal class FingerprintCollector(
    private val context: Context,
    private val eventTracker: EventSink,
    private val securityManager: SecurityManager,
    private val deviceIdWrapper: DeviceIdWrapper,
    private val permissionsManager: PermissionChecker,
    private val locationManager: Transformer,
    private val connectivityManager: ConnectivityMonitor,
    private val biometricsSupport: BiometricSupport,
    private val systemSettingsProvider: SystemSettingsProvider
) : FingerprintGenerator,
    SystemSettingsProvider by systemSettingsProvider {

    /**
     * Returns the process default zone, or null after reporting a CloningError event when the
     * lookup throws CloneNotSupportedException. The null is passed on to getTimeZoneDisplayName.
     */
    @Suppress("DEPRECATION")
    private fun getDefaultTimeZone(): TimeZone? {
        return try {
            TimeZone.getDefault()
        } catch (exception: CloneNotSupportedException) {
            eventTracker.reportError(
                MobileError(
                    System.currentTimeMillis(),
                    null,
                    "mobile-report",
                    exception.message, CloningError.INSTANCE.toErrorMetadata()
                )
            )
            // Null here makes the display-name lookup receive no zone at all, which is handled by
            // that method's catch blocks.
            null
        }
    }

    /**
     * On API 33 and above, the operator name is read only when the feature-named check passes,
     * otherwise null. Older releases read it with no check.
     */
    private fun getNetworkOperatorName(
        permissionChecker: PermissionChecker,
        telephonyManager: TelephonyManager
    ): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionChecker.hasPermissionNamed(
                    this.context,
                    "android.hardware.telephony.radio.access"
                )
            ) telephonyManager.networkOperatorName else null
        } else {
            telephonyManager.networkOperatorName
        }
    }

    /**
     * Recomputed on every access from the current display metrics, so it reflects the
     * configuration at collection time. Arguments are density, height and width, in that order.
     */
    private val screenInfo: ScreenInfo
        get() {
            val metrics = this.context.resources.displayMetrics
            return ScreenInfo(metrics.densityDpi, metrics.heightPixels, metrics.widthPixels)
        }

    /**
     * This is the one gate for all telephony data. When the named check fails, the result is null,
     * and getCarrierInfo and getNetworkInfo then skip every read and return objects whose fields
     * are all null.
     */
    private fun getTelephonyManager(): TelephonyManager? =
        if (permissionsManager.hasPermissionNamed(this.context, "android.hardware.telephony")) {
            // The system service is asked from the application context rather than the caller's
            // context. The nullable cast lets a missing service become null instead of throwing.
            context.applicationContext.getSystemService("phone") as TelephonyManager?
        } else {
            null
        }

    /**
     * Any exception while reading the global setting yields null, so a proxy lookup failure never
     * aborts fingerprint collection.
     */
    private val httpProxy: String?
        get() {
            return try {
                Settings.Global.getString(this.context.contentResolver, "http_proxy")
            } catch (exception: Exception) {
                null
            }
        }

    /**
     * All six identifiers are read from deviceIdWrapper on each access. Their order must match the
     * DeviceInfo constructor parameters.
     */
    private val deviceInfo: DeviceInfo
        get() = deviceIdWrapper.run {
            DeviceInfo(getDeviceId(), getDeviceIdSource(), getAndroidId(), getAdvertisingId(), getInstanceId(), getLegacyDeviceId())
        }

    /**
     * The name comes from the default zone through getTimeZoneDisplayName, while both offsets come
     * from a new GregorianCalendar's zone. rawOffset excludes daylight saving, so a summer reading
     * does not include the DST shift.
     */
    private val timezoneInfo: TimezoneInfo
        get() {
            val timezoneName = getTimeZoneDisplayName(getDefaultTimeZone())
            val calendar = GregorianCalendar()
            // Worked example: UTC+5:30 gives 19800000 ms. HOURS conversion truncates this to 5,
            // and MINUTES conversion gives 330. UTC-3:30 gives -12600000 ms, which becomes -3
            // hours and -210 minutes.
            val rawOffsetInMillis = calendar.timeZone.rawOffset
            var timezoneOffsetInHours: Int? = null
            var timezoneOffsetInMinutes: Int? = null
            try {
                // Each conversion sits in its own try, so a failure in the hours step still lets
                // minutes be filled. A failed step leaves its value null.
                timezoneOffsetInHours =
                    rawOffsetInMillis.let { TimeUnit.HOURS.convert(it.toLong(), TimeUnit.MILLISECONDS).toInt() }
            } catch (error: AbstractMethodError) {
                AppLogger.debug(TAG, "Error while discovering timeZone with: " + error.localizedMessage)
            }

            try {
                timezoneOffsetInMinutes =
                    rawOffsetInMillis.let { TimeUnit.MINUTES.convert(it.toLong(), TimeUnit.MILLISECONDS).toInt() }
            } catch (error: AbstractMethodError) {
                AppLogger.debug(TAG, "Error while discovering timeZone with: " + error.localizedMessage)
            }

            // Any of the three values may be null, independently of the others.
            return TimezoneInfo(timezoneOffsetInHours, timezoneName, timezoneOffsetInMinutes)
        }

    /**
     * Every property is evaluated in the run scope of securityManager, in the listed order, at
     * each call. The biometric and settings values are read fresh, not cached.
     */
    private fun getDeviceProperties(): DeviceProperties = this.securityManager.run {
        DeviceProperties(
            isEmulator = isEmulatorDetected(context),
            isRooted = isTampered(),
            isDebuggerAttached = isDebuggerAttached(),
            installationSource = getInstallerName(context),
            isHookedUp = checkHooked(context),
            isCodeIntegrityBreached = checkDebuggable(context),
            nonMarketAppsAllowed = canInstallUnknownApps(context),
            adbEnabled = isAdbEnabled(context),
            isDeveloperOptionsEnabled = isDevelopmentSettingsEnabled(context),
            biometricProperties = biometricProperties,
            // The settings getters are named after other values: getBrightness reads the font
            // scale, getVolume the transition animation scale, getLocale the 12/24-hour setting.
            fontScale = getBrightness(),
            screenOffTimeout = getTimeout(),
            transitionAnimationScale = getVolume(),
            windowAnimationScale = getAnimationScale(),
            time12Or24 = getLocale()
        )
    }

    /**
     * The proxy is attached after the connectivity lookup, so it is set even when that lookup
     * timed out and produced an empty Connectivity.
     */
    private suspend fun getConnectivityInfo(deadline: Long): Connectivity {
        val connectivity = getConnectivity(deadline)
        connectivity.setProxy(httpProxy)
        return connectivity
    }

    // Values read before a failure are kept in the result.
    private fun getNetworkInfo(
        permissionChecker: PermissionChecker,
        telephonyManager: TelephonyManager?
    ): NetworkInfo {
        // Each field starts as null and is overwritten only when its read succeeds before any
        // exception is thrown.
        var localeCode: String? = null
        var deviceType: String? = null
        var currentNetworkOperator: String? = null
        var currentNetworkOperatorName: String? = null
        var currentNetworkType: String? = null
        // A null manager means the telephony gate failed, and every network field then stays null.
        if (telephonyManager != null) {
            try {
                // The reads run in this order. A RemoteException or SecurityException stops the
                // remaining reads and reports a telephony-specific error instead.
                localeCode = getNetworkCountryIso(permissionChecker, telephonyManager)
                deviceType = getPhoneTypeName(telephonyManager)
                currentNetworkOperator = getNetworkOperator(permissionChecker, telephonyManager)
                currentNetworkOperatorName = getNetworkOperatorName(permissionChecker, telephonyManager)
                currentNetworkType = getNetworkTypeName(this.context, telephonyManager)
            } catch (exception: RemoteException) {
                eventTracker.reportError(
                    MobileError(
                        System.currentTimeMillis(),
                        null,
                        "mobile-report",
                        exception.message, TelephonyRemoteError.INSTANCE.toErrorMetadata()
                    )
                )
            } catch (exception: SecurityException) {
                eventTracker.reportError(
                    MobileError(
                        System.currentTimeMillis(),
                        null,
                        "mobile-report",
                        exception.message, TelephonySecurityError.INSTANCE.toErrorMetadata()
                    )
                )
            }
        }

        // Argument order is country, network type, operator, operator name, then phone type. It
        // differs from the order the values were read, so keep it aligned with the NetworkInfo
        // constructor.
        return NetworkInfo(
            localeCode,
            currentNetworkType,
            currentNetworkOperator,
            currentNetworkOperatorName,
            deviceType
        )
    }

    // Values read before a failure are kept in the result.
    private fun getCarrierInfo(
        permissionChecker: PermissionChecker,
        telephonyManager: TelephonyManager?
    ): CarrierInfo {
        // All carrier fields default to null, so a missing manager or an early failure leaves them
        // unset.
        var simCarrierIdName: String? = null
        var simCarrierId: String? = null
        var simCountryIsoCode: String? = null
        var simOperator: String? = null
        var telephony: Boolean? = null
        if (telephonyManager != null) {
            try {
                simCarrierIdName = getSimCarrierIdName(permissionChecker, telephonyManager)
                simCarrierId = getSimCarrierId(permissionChecker, context, telephonyManager)
                simCountryIsoCode = getSimCountryIso(permissionChecker, telephonyManager)
                simOperator = getSimOperator(permissionChecker, telephonyManager)
                // Roaming is read last and needs no extra permission gate here. It stays null only
                // when an earlier read threw.
                telephony = telephonyManager.isNetworkRoaming
            } catch (exception: RemoteException) {
                eventTracker.reportError(
                    MobileError(
                        System.currentTimeMillis(),
                        null,
                        "mobile-report",
                        exception.message, TelephonyRemoteError.INSTANCE.toErrorMetadata()
                    )
                )
            } catch (exception: SecurityException) {
                eventTracker.reportError(
                    MobileError(
                        System.currentTimeMillis(),
                        null,
                        "mobile-report",
                        exception.message, TelephonySecurityError.INSTANCE.toErrorMetadata()
                    )
                )
            }
        }

        // Named arguments map the local names onto CarrierInfo fields. For example, telephony
        // becomes inRoaming.
        return CarrierInfo(
            simCarrierName = simCarrierIdName,
            simCarrierID = simCarrierId,
            simCountryIsoCode = simCountryIsoCode,
            simIsoOperatorCode = simOperator,
            inRoaming = telephony
        )
    }

    /**
     * Returns null without asking locationManager when the coarse location check fails. A null
     * result from convert() is also passed through as null.
     */
    private suspend fun getLocation(permissionChecker: PermissionChecker): com.garsatia.core.model.Location? {
        return if (permissionChecker.hasPermission(
                this.context,
                PermissionChecker.PermissionSpec.CoarseLocation()
            )
        ) {
            (locationManager.convert() as Location?)?.let {
                // Wraps the platform Location in the model type.
                com.garsatia.core.model.Location(it)
            }
        } else {
            null
        }
    }

    private val biometricProperties: BiometricProperties
        get() = biometricsSupport.run {
            BiometricProperties(isAvailable = isAvailable(), algorithms = getAlgorithms())
        }

    /**
     * A missing installer package and this app's own package name both map to the same fallback
     * label, "self provider". Any other installer name is returned unchanged.
     */
    private fun getInstallerName(context: Context): String {
        val installerName = this.deviceIdWrapper.getInstallerPackageName() ?: "self provider"
        return if (installerName == context.packageName) "self provider" else installerName
    }

    /**
     * The deadline is passed to withTimeout as milliseconds. The TimeoutCancellationException
     * thrown on expiry is an Exception, so it lands in the catch below.
     */
    private suspend fun getConnectivity(deadline: Long): Connectivity =
        try {
            withTimeout(deadline) {
                // A non-String transports value becomes null through the safe cast, rather than
                // failing.
                val activeTransports = connectivityManager.getActiveTransports() as? String
                Connectivity(activeTransports)
            }
        } catch (exception: Exception) {
            // Any failure, including a timeout, is reported with ConnectivityError metadata.
            eventTracker.reportError(
                MobileError(
                    System.currentTimeMillis(),
                    null,
                    "mobile-report",
                    exception.message, ConnectivityError.INSTANCE.toErrorMetadata()
                )
            )
            // Returns an empty Connectivity rather than throwing, so generateFingerprint always
            // gets a value.
            Connectivity(null)
        }

    /**
     * On API 33 and above, the SIM country is read only when the subscription-named check passes.
     * getSimOperator follows the same pattern.
     */
    private fun getSimCountryIso(
        permissionChecker: PermissionChecker,
        telephonyManager: TelephonyManager
    ): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionChecker.hasPermissionNamed(
                    this.context,
                    "android.hardware.telephony.subscription"
                )
            ) telephonyManager.simCountryIso else null
        } else {
            telephonyManager.simCountryIso
        }
    }

    /**
     * Style 0 with daylight false asks for the short, standard-time name. A null default zone
     * supplies a null ID to TimeZone.getTimeZone.
     */
    private fun getTimeZoneDisplayName(defaultTimeZone: TimeZone?): String? {
        return try {
            TimeZone.getTimeZone(defaultTimeZone?.getID())
                .getDisplayName(false, 0)
        } catch (assertionError: AssertionError) {
            AppLogger.debug(TAG, "Error while discovering timeZone with: " + assertionError.localizedMessage)
            eventTracker.reportError(
                MobileError(
                    System.currentTimeMillis(),
                    null,
                    "mobile-report",
                    assertionError.message, AssertionFailure.INSTANCE.toErrorMetadata()
                )
            )
            null
        } catch (nullPointerException: NullPointerException) {
            // NullPointerException and IllegalArgumentException are caught before RuntimeException
            // so they keep their own error metadata. Moving the general catch above them would
            // merge all three into JvmRuntimeError.
            eventTracker.reportError(
                MobileError(
                    System.currentTimeMillis(),
                    null,
                    "mobile-report",
                    nullPointerException.message, NullPointerError.INSTANCE.toErrorMetadata()
                )
            )
            null
        } catch (illegalArgumentException: IllegalArgumentException) {
            eventTracker.reportError(
                MobileError(
                    System.currentTimeMillis(),
                    null,
                    "mobile-report",
                    illegalArgumentException.message, IllegalArgumentError.INSTANCE.toErrorMetadata()
                )
            )
            null
        } catch (runtimeException: RuntimeException) {
            // Catches any other runtime failure of the lookup, reports it, and returns null.
            eventTracker.reportError(
                MobileError(
                    System.currentTimeMillis(),
                    null,
                    "mobile-report",
                    runtimeException.message, JvmRuntimeError.INSTANCE.toErrorMetadata()
                )
            )
            null
        }
    }

    /**
     * From API 26, the answer is true only if the package-install permission check passes and the
     * package manager allows install requests. A failed check gives false.
     */
    private fun canInstallUnknownApps(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (permissionsManager.hasPermission(
                    context, PermissionChecker.PermissionSpec.PackagesInstall()
                )
            ) context.packageManager.canRequestPackageInstalls() else false
        } else {
            // Before API 26, only a stored value of exactly 1 counts as allowed.
            Settings.Secure.getInt(context.contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS) == 1
        }
    }

    /**
     * Returns the SIM operator code, gated by the subscription-named check on API 33 and above and
     * read directly on older releases.
     */
    private fun getSimOperator(
        permissionChecker: PermissionChecker,
        telephonyManager: TelephonyManager
    ): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionChecker.hasPermissionNamed(
                    this.context,
                    "android.hardware.telephony.subscription"
                )
            ) telephonyManager.simOperator else null
        } else {
            telephonyManager.simOperator
        }
    }

    /**
     * timeoutMs bounds only the connectivity lookup. The location, settings and telephony reads
     * before it run without any limit. Location is awaited first, so its duration delays all later
     * steps.
     */
    override suspend fun generateFingerprint(timeoutMs: Long): Fingerprint {
        // A fresh object is filled field by field. Fields whose collectors return null stay null.
        val fingerprint = Fingerprint()
        fingerprint.location = this.getLocation(this.permissionsManager)
        fingerprint.timezoneInfo = this.timezoneInfo
        // Fetched once and shared by the carrier and network collectors, so both see the same gate
        // result.
        val telephonyManager = this.getTelephonyManager()
        fingerprint.carrierInfo = this.getCarrierInfo(this.permissionsManager, telephonyManager)
        fingerprint.networkInfo = getNetworkInfo(this.permissionsManager, telephonyManager)
        fingerprint.screenInfo = screenInfo
        fingerprint.deviceInfo = deviceInfo
        // Language and country both come from the current default locale at call time.
        fingerprint.deviceLanguage = Locale.getDefault().toLanguageTag2()
        fingerprint.deviceCountry = Locale.getDefault().getCountry()
        fingerprint.appPackageName = this.context.packageName
        // deviceIdProvider receives the same value as the installer label used in
        // DeviceProperties.
        fingerprint.deviceIdProvider = this.getInstallerName(this.context)
        fingerprint.deviceManufacturer = Build.MANUFACTURER
        fingerprint.deviceModel = Build.MODEL
        // The OS field holds the numeric SDK level as text, such as "33", not a release name.
        fingerprint.deviceOS = Build.VERSION.SDK_INT.toString()
        fingerprint.deviceProperties = this.getDeviceProperties()
        // This is the last collector, so the time spent on it adds to everything that ran before
        // it.
        fingerprint.connectivity = this.getConnectivityInfo(timeoutMs)
        fingerprint.permissions = Permissions.fromContext(this.context)
        return fingerprint
    }

    private companion object {
        /**
         * canonicalName is null for local or anonymous classes, so the simple name serves as the
         * log tag in that case.
         */
        private val TAG = Fingerprint::class.java.canonicalName ?: Fingerprint::class.java.simpleName
    }

    /**
     * Returns the network operator code. On API 33 and above it needs the radio-access-named
     * check; otherwise it is read unconditionally.
     */
    private fun getNetworkOperator(
        permissionChecker: PermissionChecker,
        telephonyManager: TelephonyManager
    ): String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (permissionChecker.hasPermissionNamed(
                this.context,
                "android.hardware.telephony.radio.access"
            )
        ) telephonyManager.networkOperator else null
    } else {
        telephonyManager.networkOperator
    }

    /**
     * Returns the network country code, gated the same way as the operator code.
     */
    private fun getNetworkCountryIso(
        permissionChecker: PermissionChecker,
        telephonyManager: TelephonyManager
    ): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionChecker.hasPermissionNamed(
                    this.context,
                    "android.hardware.telephony.radio.access"
                )
            ) telephonyManager.networkCountryIso else null
        } else {
            telephonyManager.networkCountryIso
        }

    /**
     * The carrier name API is used from API 28. It is gated by the subscription check only from
     * API 33, and returns null below 28. The CharSequence result is converted to String, and null
     * stays null.
     */
    private fun getSimCarrierIdName(
        permissionChecker: PermissionChecker,
        telephonyManager: TelephonyManager
    ): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionChecker.hasPermissionNamed(
                    this.context,
                    "android.hardware.telephony.subscription"
                )
            ) {
                val simCarrierIdName = telephonyManager.simCarrierIdName
                simCarrierIdName?.toString()
            } else null
        } else if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
        ) {
            val simCarrierIdName = telephonyManager.simCarrierIdName
            simCarrierIdName?.toString()
        } else null
    }

    /**
     * Same version gating as the carrier name. The carrier id is an int, so the result is never
     * null once the read happens; for example, -1 becomes "-1".
     */
    private fun getSimCarrierId(
        permissionChecker: PermissionChecker,
        context: Context,
        telephonyManager: TelephonyManager
    ): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionChecker.hasPermissionNamed(
                    context,
                    "android.hardware.telephony.subscription"
                )
            ) {
                telephonyManager.simCarrierId.toString()
            } else null
        } else if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
        ) {
            telephonyManager.simCarrierId.toString()
        } else null
    }

    /**
     * Maps the phone type code to a label. Codes outside 0 through 3 are reported as "UNKNOWN".
     */
    private fun getPhoneTypeName(telephonyManager: TelephonyManager): String = when (telephonyManager.phoneType) {
        0 -> "NONE"
        1 -> "GSM"
        2 -> "CDMA"
        3 -> "SIP"
        else -> "UNKNOWN"
    }

    private fun getNetworkTypeName(context: Context, telephonyManager: TelephonyManager): String {
        // A null type, returned when a gate fails, and any code outside 0 through 18 both fall
        // through to "UNKNOWN". For example, 13 gives "LTE".
        return when (getDataNetworkType(context, telephonyManager)) {
            0 -> "UNKNOWN"
            1 -> "GPRS"
            2 -> "EDGE"
            3 -> "UMTS"
            4 -> "CDMA"
            5 -> "EVDO revision 0"
            6 -> "EVDO revision A"
            7 -> "1xRTT"
            8 -> "HSDPA"
            9 -> "HSUPA"
            10 -> "HSPA"
            11 -> "iDen"
            12 -> "EVDO revision B"
            13 -> "LTE"
            14 -> "EHRPD"
            15 -> "HSPA+"
            16 -> "GSM"
            17 -> "TD_SCDMA"
            18 -> "IWLAN"
            else -> "UNKNOWN"
        }
    }

    /**
     * There are three version paths. From API 33 it needs the data feature check plus either
     * phone-state permission. From API 30 through 32 it needs the full phone-state permission.
     * Below API 30 it reads the older network type with no check.
     */
    private fun getDataNetworkType(context: Context, telephonyManager: TelephonyManager): Int? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionsManager.hasPermissionNamed(
                    context,
                    "android.hardware.telephony.data"
                )
                && (permissionsManager.hasPermission(
                    context,
                    PermissionChecker.PermissionSpec.ReadPhoneState()
                ) || permissionsManager.hasPermission(
                    context,
                    PermissionChecker.PermissionSpec.ReadBasicPhoneState()
                ))
            ) telephonyManager.dataNetworkType else null
        } else if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (permissionsManager.hasPermission(
                    context,
                    PermissionChecker.PermissionSpec.ReadPhoneState()
                )
            ) telephonyManager.dataNetworkType else null
        } else {
            // No permission check is done on this path.
            telephonyManager.networkType
        }
    }

    /**
     * Below API 35, returns the world-phone flag only when the telephony check and either
     * phone-state permission pass. It returns null on API 35 and above.
     */
    private fun getWorldPhone(telephonyManager: TelephonyManager): Boolean? {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (permissionsManager.hasPermissionNamed(this.context, "android.hardware.telephony")
                && (permissionsManager.hasPermission(
                    this.context,
                    PermissionChecker.PermissionSpec.ReadPhoneState()
                ) || permissionsManager.hasPermission(
                    this.context,
                    PermissionChecker.PermissionSpec.ReadBasicPhoneState()
                ))
            ) telephonyManager.isWorldPhone else null
        } else null
    }

    /**
     * Any non-zero stored value counts as enabled. A missing setting defaults to 0, and any
     * exception while reading gives false.
     */
    private fun isDevelopmentSettingsEnabled(context: Context): Boolean {
        try {
            @Suppress("DEPRECATION") if (Settings.Global.getInt(
                    context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
                ) != 0
            ) {
                return true
            }
        } catch (ignored: Exception) {
        }

        return false
    }

    /**
     * Follows the same rule as the development-settings check: non-zero means enabled, and a
     * missing value or exception gives false.
     */
    private fun isAdbEnabled(context: Context): Boolean {
        try {
            @Suppress("DEPRECATION") if (Settings.Global.getInt(
                    context.contentResolver, Settings.Global.ADB_ENABLED, 0
                ) != 0
            ) {
                return true
            }
        } catch (ignored: Exception) {
        }

        return false
    }
}
