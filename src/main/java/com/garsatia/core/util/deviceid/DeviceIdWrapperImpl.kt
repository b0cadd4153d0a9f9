/*
 * Chooses and stores this device's id. initialise picks the host-supplied id, else the latest
 * database row, else 16 random bytes. resolveDeviceId may then adopt an older id found by scanning
 * other apps' services. Each id chosen is inserted into the database and copied into preferences,
 * and the getters read it from there. updateContext must run before the getters that need a
 * context, otherwise they return null.
 */
package com.garsatia.core.util.deviceid

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.garsatia.core.model.DeviceId
import com.garsatia.core.model.SharedPackages
import com.garsatia.core.repository.EventSink
import com.garsatia.core.repository.broadcastsdb.entities.Broadcast
import com.garsatia.core.repository.db.AppDatabase
import com.garsatia.core.repository.db.entities.DeviceIdEntity
import com.garsatia.core.repository.services.DeviceScanTask
import com.garsatia.core.util.HexEncoder
import com.garsatia.core.util.permissions.PermissionChecker
import com.garsatia.core.util.rng.RandomNumbersGenerator
import java.security.MessageDigest
import java.util.UUID

/**
 * [DeviceIdWrapper] that keeps the device id in the device_ids table (the row DeviceIdService shares) and in the
 * SDK's preferences (for quick reads). A new id is the host's own, else the one stored, else 16 random bytes in hex;
 * with sharing on, the oldest id among the other apps' DeviceIdService replaces it.
 */
internal class DeviceIdWrapperImpl(
    private val db: AppDatabase,
    private val eventTracker: EventSink,
    private val deviceIdServiceHelper: DeviceScanTask,
    private val preferences: SharedPreferences,
) : DeviceIdWrapper {
    /**
     * The application context stored by updateContext. It is null until then, which makes
     * getAndroidId and getInstallerPackageName return null.
     */
    private var context: Context? = null

    override fun getDeviceId(): String? = preferences.getString(DEVICE_ID, null)

    override fun getDeviceIdSource(): String? = preferences.getString(DEVICE_ID_PROVIDER, null)

    override fun getAndroidId(): String? =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }

    /**
     * From API 30 (R) onward the install source comes from getInstallSourceInfo. A missing package
     * gives null on either path.
     */
    override fun getInstallerPackageName(): String? = context?.let {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                it.packageManager.getInstallSourceInfo(it.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                it.packageManager.getInstallerPackageName(it.packageName)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    @Suppress("DEPRECATION")
    override fun getLegacyDeviceId(): String? = Build.SERIAL

    /** No advertising-id provider is part of the SDK. */
    override fun getAdvertisingId(): String? = null

    /**
     * Created on the first read and saved, so later calls return the same UUID for as long as the
     * preferences are kept.
     */
    override fun getInstanceId(): String = preferences.getString(INSTANCE_ID, null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString(INSTANCE_ID, it).apply() }

    /**
     * Hashes the id's UTF-8 bytes with SHA-256 and hex-encodes the 32-byte digest. Returns null
     * while no id is stored.
     */
    override fun getDeviceHash(): String? = getDeviceId()?.let {
        HexEncoder.toHexUpper(MessageDigest.getInstance("SHA-256").digest(it.toByteArray()))
    }

    override fun updateContext(context: Context) {
        this.context = context.applicationContext
    }

    override fun refreshRegistration(context: Context) = updateContext(context)

    override fun getComponents(context: Context, enableSharableDeviceId: Boolean?): List<DeviceIdComponent> {
        // Null and false both turn sharing off, so no components are returned.
        if (enableSharableDeviceId != true) return emptyList()
        @Suppress("DEPRECATION")
        return context.packageManager.queryIntentServices(Intent(ACTION), 0)
            .map { DeviceIdComponent(it.serviceInfo.packageName, it.serviceInfo.name) }
            .filter { it.packageName != context.packageName }
    }

    override suspend fun initialise(
        context: Context,
        randomNumbersGenerator: RandomNumbersGenerator,
        permissionChecker: PermissionChecker,
        components: List<DeviceIdComponent>?,
        myDeviceId: String?,
        enableSharableDeviceId: Boolean?,
        deviceIdSharingTimeout: Long?,
    ): Any {
        updateContext(context)
        val latest = db.deviceIdDao().getLatest()
        // Order of choice: the host's id, then the stored id, then 16 random bytes hex-encoded,
        // with the host package as provider.
        when {
            // A host id that differs from the latest row is stored as a new row. An equal id falls
            // through to the next branch and is only copied into preferences.
            !myDeviceId.isNullOrBlank() && myDeviceId != latest?.deviceId -> store(myDeviceId, context.packageName)
            // isNullOrBlank is true for a null row, so the !! here only runs when a row with a
            // non-blank id exists.
            !latest?.deviceId.isNullOrBlank() -> remember(latest!!.deviceId!!, latest.deviceIdProvider)
            else -> store(HexEncoder.toHexUpper(randomNumbersGenerator.generateRandomBytes(16)), context.packageName)
        }
        return Unit
    }

    override suspend fun resolveDeviceId(
        context: Context,
        myDeviceId: String?,
        components: List<DeviceIdComponent>?,
        enableSharableDeviceId: Boolean?,
        deviceIdSharingTimeout: Long?,
    ): String? {
        // The scan runs only when sharing is on, there is no host id, and at least one component
        // can be asked.
        if (enableSharableDeviceId == true && myDeviceId.isNullOrBlank() && !components.isNullOrEmpty()) {
            val shared = deviceIdServiceHelper.scan(context, components, deviceIdSharingTimeout) as Broadcast?
            val current = db.deviceIdDao().getLatest()
            // A missing createdAt counts as Long.MAX_VALUE, so the shared id wins only if it is
            // strictly older. For example, local 2000 against shared 1000 adopts the shared id. No
            // local row adopts any dated shared id, and a shared id without a time is never
            // adopted.
            if (shared?.deviceId != null && (current?.createdAt ?: Long.MAX_VALUE) > (shared.createdAt ?: Long.MAX_VALUE)) {
                // The shared id keeps its source app and creation time, so it still counts as the
                // oldest in later comparisons.
                store(shared.deviceId!!, shared.from, shared.createdAt)
            }
        }
        // Returns the preferences copy, which is either the adopted id or the one initialise set.
        return getDeviceId()
    }

    override suspend fun sendSharingPackages(
        context: Context?,
        components: List<DeviceIdComponent>?,
        enableSharableDeviceId: Boolean?,
        customerId: String?,
        send: (SharedPackages) -> Unit,
    ): Any {
        // sharable is true only for an explicit true, and a null component list sends an empty
        // package list.
        send(SharedPackages(getDeviceId(), customerId, enableSharableDeviceId == true, components.orEmpty().map { it.packageName }))
        return Unit
    }

    private fun store(deviceId: String, provider: String?, createdAt: Long? = null) {
        // The creation time is stored as epoch-millisecond text and defaults to now.
        val at = (createdAt ?: System.currentTimeMillis()).toString()
        db.deviceIdDao().insert(
            DeviceIdEntity.create(
                DeviceId(deviceId, androidId = getAndroidId(), deviceIdProvider = provider, createdAt = at),
            ),
        )
        // Preferences are updated after the insert, so getDeviceId returns the row that was just
        // written.
        remember(deviceId, provider)
    }

    private fun remember(deviceId: String, provider: String?) {
        // apply writes to disk in the background, but reads in this process see the new values at
        // once.
        preferences.edit().putString(DEVICE_ID, deviceId).putString(DEVICE_ID_PROVIDER, provider).apply()
    }

    private companion object {
        const val ACTION = "com.garsatia.core.SERVICE_DEVICE_ACTION"
        const val DEVICE_ID = "device_id"
        const val DEVICE_ID_PROVIDER = "device_id_provider"
        const val INSTANCE_ID = "instance_id"
    }
}
