/*
 * Supplies the SDK's services through get methods that each return a preset companion instance
 * when one is set, otherwise construct a default implementation from their arguments. Many
 * arguments are the types other methods here return: getEndpointService's ReportApi feeds the
 * three RequestQueue builders, those queues feed getEventTracker, and getRandomNumberGenerator
 * feeds getSessionGenerator and then getPayloadGenerator. Nothing built is stored back into the
 * companion, so without presets each call returns a new object. When a preset is used, the
 * method's arguments are ignored. getAppPreferences and getLocationManager have no preset and
 * build their result on every call.
 */
package com.garsatia.core.di.modules

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.garsatia.core.location.LastLocationProvider
import com.garsatia.core.location.Transformer
import com.garsatia.core.repository.EventSink
import com.garsatia.core.repository.EventTrackerImpl
import com.garsatia.core.repository.PackagesRequest
import com.garsatia.core.repository.GarsatiaRequest
import com.garsatia.core.repository.RequestQueue
import com.garsatia.core.repository.SharingRequest
import com.garsatia.core.repository.broadcastsdb.BroadcastsDatabase
import com.garsatia.core.repository.db.AppDatabase
import com.garsatia.core.repository.remote.ReportApi
import com.garsatia.core.repository.remote.ReportRemoteClient
import com.garsatia.core.repository.services.DeviceIdServiceHelperImpl
import com.garsatia.core.repository.services.DeviceScanTask
import com.garsatia.core.repository.services.ServiceBinder
import com.garsatia.core.repository.services.ServiceConnectionRegistry
import com.garsatia.core.util.biometrics.BiometricSupport
import com.garsatia.core.util.biometrics.BiometricSupportImpl
import com.garsatia.core.util.connectivity.ConnectivityManagerImpl
import com.garsatia.core.util.connectivity.ConnectivityMonitor
import com.garsatia.core.util.coroutines.CoroutineContextProvider
import com.garsatia.core.util.coroutines.CoroutineContextSource
import com.garsatia.core.util.deviceid.DeviceIdWrapper
import com.garsatia.core.util.deviceid.DeviceIdWrapperImpl
import com.garsatia.core.util.fingerprint.FingerprintCollector
import com.garsatia.core.util.fingerprint.FingerprintGenerator
import com.garsatia.core.util.payload.PayloadBuilder
import com.garsatia.core.util.payload.PayloadGenerator
import com.garsatia.core.util.permissions.PermissionChecker
import com.garsatia.core.util.permissions.PermissionsManagerImpl
import com.garsatia.core.util.ratelimit.ActionRegistry
import com.garsatia.core.util.ratelimit.RateLimiter
import com.garsatia.core.util.retrofit.RetrofitClient
import com.garsatia.core.util.rng.RandomNumbersGenerator
import com.garsatia.core.util.rng.SecureRandomSource
import com.garsatia.core.util.security.NativeRootChecker
import com.garsatia.core.util.security.RootChecker
import com.garsatia.core.util.security.RootCheckerImpl
import com.garsatia.core.util.security.RootCheckerNative
import com.garsatia.core.util.security.SecurityManager
import com.garsatia.core.util.security.SecurityManagerImpl
import com.garsatia.core.util.session.SessionGenerator
import com.garsatia.core.util.session.SessionGeneratorImpl
import com.garsatia.core.util.systemsettings.SystemSettingsProvider
import com.garsatia.core.util.systemsettings.SystemSettingsProviderImpl
import java.io.File
import dagger.Lazy

/**
 * Holds no instance state; the presets sit in the companion, so they are shared by every SdkModule
 * instance.
 */
class SdkModule {

    // Preset instances; when set, they are returned instead of new ones
    companion object SdkModuleCompanion {
        /**
         * These fields are private to the companion, so only code inside SdkModule can assign
         * them; a null field means the matching get method builds its default.
         */
        private var rateLimiter: ActionRegistry? = null
        private var serviceConnection: ServiceBinder? = null
        private var endpointService: ReportApi? = null
        private var connectivityManager: ConnectivityMonitor? = null
        private var securityManager: SecurityManager? = null
        private var permissionsManager: PermissionChecker? = null

        private var rootChecker: RootChecker? = null
        private var fingerprintManager: FingerprintGenerator? = null
        private var payloadGenerator: PayloadGenerator? = null
        private var deviceIdWrapper: DeviceIdWrapper? = null
        private var eventTracker: EventSink? = null
        /**
         * Three fields share the RequestQueue type, each read by a different builder
         * (getGarsatiaRequest, getFallbackRequest, getPackagesSharingRequest), so the type alone
         * does not tell which queue a preset replaces.
         */
        private var garsatiaRequest: RequestQueue? = null
        private var fallbackRequest: RequestQueue? = null
        private var packagesSharingRequest: RequestQueue? = null
        private var systemSettingsProvider: SystemSettingsProvider? = null
        private var biometricSupport: BiometricSupport? = null
        private var deviceIdServiceHelper: DeviceScanTask? = null

        /**
         * Stored as a plain instance, while getRootChecker receives its native checker wrapped in
         * dagger.Lazy.
         */
        private var rootCheckerNative: NativeRootChecker? = null
        private var randomNumbersGenerator: RandomNumbersGenerator? = null
        private var coroutineContextProvider: CoroutineContextSource? = null
        private var sessionGenerator: SessionGenerator? = null
    }

    /**
     * Removes the other preferences file in two steps: clear() with apply() empties the in-memory
     * store and queues the write, then the XML file is deleted. Example: with filesDir at
     * <app>/files, parent is <app>, so the file deleted is
     * <app>/shared_prefs/my_secret_shared_pref_data.xml.
     */
    private fun clearSharedPrefs(application: Application) {
        val dir = File(application.filesDir.parent + "/shared_prefs/")

        val prefsFile = File(dir, "my_secret_shared_pref_data.xml")
        // Clearing through the editor also empties the copy Android caches in memory for this
        // name, which deleting the file alone would leave in place.
        application.getSharedPreferences("my_secret_shared_pref_data", Context.MODE_PRIVATE).edit().clear().apply()
        // delete() returns false instead of throwing when the file is absent, and that result is
        // ignored, so a missing file is not an error.
        prefsFile.delete()
    }

    /**
     * Both branches of getAppPreferences open this one file; MODE_PRIVATE limits it to this app.
     */
    private fun openPreferences(application: Application) = application.getSharedPreferences(
        "my_com.garsatia.core_shared_pref_data",
        Context.MODE_PRIVATE
    )

    /**
     * Its result is the type getSessionGenerator takes.
     */
    fun getRandomNumberGenerator(): RandomNumbersGenerator {
        return randomNumbersGenerator
            ?: SecureRandomSource()
    }

    /**
     * Its result is the type getRateLimiter takes.
     */
    fun getCoroutineContextProvider(): CoroutineContextSource {
        // A preset instance takes precedence over a new one
        return coroutineContextProvider ?: CoroutineContextProvider()
    }

    /**
     * Its result is the type getRootChecker receives, there wrapped in dagger.Lazy.
     */
    fun getRootCheckerNative(): NativeRootChecker {
        return rootCheckerNative ?: RootCheckerNative()
    }

    /**
     * Every call clears the other file again, since nothing records that it was already cleared;
     * the file names differ, so the store returned is not the one being emptied.
     */
    fun getAppPreferences(
        context: Application
    ): SharedPreferences {
        // Clears and deletes the secret preferences file before opening the SDK preferences;
        // a failure while clearing still opens them
        return try {
            clearSharedPrefs(context)
            openPreferences(context)
        } catch (e: Exception) {
            openPreferences(context)
        }
    }

    fun getSystemSettingsProvider(
        context: Application
    ): SystemSettingsProvider {
        // A preset ignores the Application argument.
        return systemSettingsProvider ?: SystemSettingsProviderImpl(context)
    }

    fun getBiometricSupport(
        context: Application
    ): BiometricSupport {
        // Passes the Application by the parameter name context, so the call keeps compiling only
        // while BiometricSupportImpl keeps that name.
        return biometricSupport ?: BiometricSupportImpl(context = context)
    }

    /**
     * The parameter coroutineContextProvider shadows the companion field of the same name, so
     * RateLimiter receives the argument, not the preset context source.
     */
    fun getRateLimiter(
        coroutineContextProvider: CoroutineContextSource
    ): ActionRegistry {
        // A preset instance takes precedence over a new one
        return rateLimiter ?: RateLimiter(coroutineContextProvider)
    }

    /**
     * Has no preset field: every call builds a LastLocationProvider, and it passes
     * applicationContext rather than the Application itself.
     */
    fun getLocationManager(
        app: Application
    ): Transformer {
        return LastLocationProvider(app.applicationContext)
    }

    /**
     * The parameter garsatiaRequest shadows the companion field, so the tracker gets the queue
     * passed in. apiKey must be non-null here, while the request builders accept null.
     */
    fun getEventTracker(
        apiKey: String,
        app: Application,
        garsatiaRequest: RequestQueue,
        garsatiaPackagesSharingRequest: RequestQueue
    ): EventSink {
        return eventTracker ?: EventTrackerImpl(apiKey, app, garsatiaRequest, garsatiaPackagesSharingRequest)
    }

    /**
     * Takes the same three arguments as getGarsatiaRequest and getFallbackRequest; only the class
     * built differs. Its endpointService parameter shadows the companion field.
     */
    fun getPackagesSharingRequest(
        app: Application,
        apiKey: String?,
        endpointService: ReportApi
    ): RequestQueue {
        return packagesSharingRequest
            ?: PackagesRequest(
                app,
                apiKey,
                endpointService
            )
    }

    /**
     * dagger.Lazy delays creating or fetching the native checker until RootCheckerImpl first calls
     * get(), after which the same instance is returned.
     */
    fun getRootChecker(
        appProvider: Application,
        rootCheckerNative: Lazy<NativeRootChecker>
    ): RootChecker {
        return rootChecker ?: RootCheckerImpl(appProvider, rootCheckerNative)
    }

    /**
     * Its ServiceBinder is the type getDeviceIdServiceHelper takes as serviceConnectionWrapper.
     */
    fun getServiceConnection(): ServiceBinder {
        return serviceConnection ?: ServiceConnectionRegistry()
    }

    /**
     * The rootChecker parameter shadows the companion field, so the argument, not a preset root
     * checker, reaches SecurityManagerImpl.
     */
    fun getSecurityManager(
        rootChecker: RootChecker,
        preferences: SharedPreferences
    ): SecurityManager {
        return securityManager ?: SecurityManagerImpl(rootChecker, preferences)
    }

    /**
     * apiKey may be null here, as in the two other request builders.
     */
    fun getGarsatiaRequest(
        app: Application,
        apiKey: String?,
        endpointService: ReportApi
    ): RequestQueue {
        // Returns a GarsatiaRequest when no preset is set.
        return garsatiaRequest
            ?: GarsatiaRequest(
                app,
                apiKey,
                endpointService
            )
    }

    fun getPermissionsManager(): PermissionChecker {
        return permissionsManager ?: PermissionsManagerImpl()
    }

    /**
     * Seven parameter names (eventTracker, securityManager, deviceIdWrapper, permissionsManager,
     * connectivityManager, biometricSupport, systemSettingsProvider) shadow companion fields, so
     * FingerprintCollector receives the arguments; with a fingerprintManager preset all nine are
     * ignored.
     */
    fun getFingerprintManager(
        app: Application,
        eventTracker: EventSink,
        securityManager: SecurityManager,
        deviceIdWrapper: DeviceIdWrapper,
        permissionsManager: PermissionChecker,
        locationManager: Transformer,
        connectivityManager: ConnectivityMonitor,
        biometricSupport: BiometricSupport,
        systemSettingsProvider: SystemSettingsProvider
    ): FingerprintGenerator {
        return fingerprintManager ?: FingerprintCollector(
            app,
            eventTracker,
            securityManager,
            deviceIdWrapper,
            permissionsManager,
            locationManager,
            connectivityManager,
            biometricSupport,
            systemSettingsProvider
        )
    }

    /**
     * The randomNumbersGenerator parameter shadows the companion field; the resulting
     * SessionGenerator is what getPayloadGenerator takes.
     */
    fun getSessionGenerator(randomNumbersGenerator: RandomNumbersGenerator): SessionGenerator {
        return sessionGenerator
            ?: SessionGeneratorImpl(randomNumbersGenerator)
    }

    fun getPayloadGenerator(sessionGenerator: SessionGenerator): PayloadGenerator {
        return payloadGenerator ?: PayloadBuilder(sessionGenerator)
    }

    /**
     * Takes two databases: AppDatabase, which getDeviceIdWrapper also takes, and
     * BroadcastsDatabase, which no other method here uses. The eventTracker parameter shadows the
     * companion field.
     */
    fun getDeviceIdServiceHelper(
        deviceIdsDb: AppDatabase,
        broadcastsDb: BroadcastsDatabase,
        serviceConnectionWrapper: ServiceBinder,
        preferences: SharedPreferences,
        eventTracker: EventSink
    ): DeviceScanTask {
        return deviceIdServiceHelper ?: DeviceIdServiceHelperImpl(
            deviceIdsDb,
            broadcastsDb,
            serviceConnectionWrapper,
            preferences,
            eventTracker
        )
    }

    /**
     * Its result is one of getFingerprintManager's inputs; the eventTracker and
     * deviceIdServiceHelper parameters shadow companion fields, so the arguments reach
     * DeviceIdWrapperImpl.
     */
    fun getDeviceIdWrapper(
        db: AppDatabase,
        eventTracker: EventSink,
        deviceIdServiceHelper: DeviceScanTask,
        preferences: SharedPreferences
    ): DeviceIdWrapper {
        return deviceIdWrapper ?: DeviceIdWrapperImpl(
            db,
            eventTracker,
            deviceIdServiceHelper,
            preferences
        )
    }

    /**
     * The permissionsManager parameter shadows the companion field, so ConnectivityManagerImpl
     * receives the argument.
     */
    fun getConnectivityManager(
        application: Application,
        permissionsManager: PermissionChecker
    ): ConnectivityMonitor {
        return connectivityManager ?: ConnectivityManagerImpl(application, permissionsManager)
    }

    /**
     * The only method here that takes a RetrofitClient; its ReportApi is what each request builder
     * takes as endpointService.
     */
    fun getEndpointService(retrofitClient: RetrofitClient): ReportApi {
        return endpointService ?: ReportRemoteClient(retrofitClient)
    }

    /**
     * Builds a SharingRequest from the same arguments that getGarsatiaRequest turns into a
     * GarsatiaRequest.
     */
    fun getFallbackRequest(
        app: Application,
        apiKey: String?,
        endpointService: ReportApi
    ): RequestQueue {
        return fallbackRequest
            ?: SharingRequest(
                app,
                apiKey,
                endpointService
            )
    }
}
