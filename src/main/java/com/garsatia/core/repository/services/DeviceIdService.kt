/*
 * A bound Android service that reads and records device ids kept in a local database. Dependencies
 * are injected in onCreate, so the database is set before any client binds, and onBind hands out a
 * new binder only for the one expected action. Through that binder, registerListener answers a
 * listener with the newest stored record. onDeviceIdUpdate stores a new record that takes id,
 * provider and time from the update and copies the other identifiers from the newest existing
 * record.
 */
package com.garsatia.core.repository.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.garsatia.core.DeviceIdCallback
import com.garsatia.core.DeviceIdRequestListener
import com.garsatia.core.DeviceIdResponse
import com.garsatia.core.DeviceIdUpdate
import com.garsatia.core.di.components.SdkComponent
import com.garsatia.core.repository.db.AppDatabase
import com.garsatia.core.repository.db.entities.DeviceIdEntity
import com.garsatia.core.util.DeviceUtils
import com.garsatia.core.util.logging.AppLogger
import javax.inject.Inject

class DeviceIdService : Service() {
  @Inject
  lateinit var deviceIdsDb: AppDatabase
  /**
   * Lazy because deviceIdsDb is a lateinit set only by injection in onCreate, and reading it
   * before then throws.
   */
  private val dao by lazy {
    deviceIdsDb.deviceIdDao()
  }

  private val ownPackageName by lazy {
    baseContext.packageName
  }

  inner class DeviceIdBinder : DeviceIdCallback.Stub() {
    override fun registerListener(listener: DeviceIdRequestListener?) {
      try {
        AppLogger.debug(TAG,"***Debug deviceIds db = $deviceIdsDb")
        val latest = dao.getLatest()
        // With no stored record, latest is null, so the response gets a null id and provider and
        // whatever timestampOf gives for null.
        DeviceIdResponse().apply {
          deviceId = latest?.deviceId
          deviceIdProvider = latest?.deviceIdProvider
          timestamp = DeviceUtils.timestampOf(latest?.createdAt)
        }.also {
          AppLogger.debug(TAG,"***Debug deviceId from: ${it.deviceIdProvider} at ${it.timestamp} with value ${it.deviceId}")
          listener?.onResponse(it)
        }
      } catch (e: Exception) {
        AppLogger.debug(TAG,"***Debug DeviceIdService requestDeviceId error: ${e.message}")
        // Any failure in the lookup reaches the listener as error code 401, with the exception
        // message and this app's package name.
        listener?.onError(401, e.message, ownPackageName)
      }
    }

    override fun onDeviceIdUpdate(update: DeviceIdUpdate?) {
      try {
        val latest = deviceIdsDb.deviceIdDao().getLatest()
        // Updates that fail isValidUpdate are ignored, so no record is written.
        if (isValidUpdate(update)) {
          // Only id, provider and time come from the update; the hardware identifiers are carried
          // over from the latest record and stay null when no record exists yet.
          val newDeviceId = DeviceIdEntity(
            deviceId = update?.deviceId,
            imei = latest?.imei,
            imsi = latest?.imsi,
            bluetoothMac = latest?.bluetoothMac,
            wifiMac = latest?.wifiMac,
            androidId = latest?.androidId,
            mediaDrmId = latest?.mediaDrmId,
            deviceIdProvider = update?.deviceIdProvider,
            createdAt = DeviceUtils.timestampOf(update?.timestamp)
          )
          AppLogger.debug(TAG,"***Debug DeviceIdService updateDeviceId: ${update?.deviceId} from ${update?.deviceIdProvider} at ${DeviceUtils.timestampOf(update?.timestamp)}")
          deviceIdsDb.deviceIdDao().insert(newDeviceId)
        }
      } catch (e: Exception) {

      }
    }

    // An update needs a device id, a provider and a non-zero timestamp
    private fun isValidUpdate(update: DeviceIdUpdate?) =
      !update?.deviceId.isNullOrBlank()
        && !update?.deviceIdProvider.isNullOrBlank()
        && DeviceUtils.timestampOf(update?.timestamp) != 0L
  }

  /**
   * A null intent or any other action returns null, so that client gets no binder.
   */
  override fun onBind(intent: Intent?): IBinder? {
    return when (intent?.action) {
      "com.garsatia.core.SERVICE_DEVICE_ACTION" -> DeviceIdBinder()
      else -> null
    }
  }

  override fun onCreate() {
    super.onCreate()
    // Must run before any binder call, since deviceIdsDb and dao depend on the injected database.
    injectDependencies()
  }

  private fun injectDependencies() {
    SdkComponent.createComponent(this).inject(this)
  }

  companion object {
    private val TAG = DeviceIdService::class.java.canonicalName ?: DeviceIdService::class.java.simpleName
  }
}
