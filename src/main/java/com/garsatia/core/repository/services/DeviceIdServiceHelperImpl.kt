/*
 * Gathers device ids from other apps' DeviceIdService over binder and returns one of them. scan
 * binds every given component, then polls every 50 ms; as each service becomes bound, it registers
 * one shared listener, whose callbacks store answers in the broadcasts table and count replies.
 * The wait ends when every component has replied or the timeout passes. The services are then
 * unbound, and the stored rows, ordered by BroadcastEntryComparator, give the result. The table is
 * cleared at the start of each scan, so only this scan's answers count.
 */
package com.garsatia.core.repository.services

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.garsatia.core.DeviceIdRequestListener
import com.garsatia.core.DeviceIdResponse
import com.garsatia.core.repository.EventSink
import com.garsatia.core.repository.broadcastsdb.BroadcastsDatabase
import com.garsatia.core.repository.broadcastsdb.entities.Broadcast
import com.garsatia.core.repository.db.AppDatabase
import com.garsatia.core.util.deviceid.DeviceIdComponent
import com.garsatia.core.util.logging.AppLogger
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * [DeviceScanTask] over the other apps' DeviceIdService: binds each, asks it for its device id, keeps the answers in
 * the broadcasts database, and answers the oldest of them, as a [Broadcast] (null when none answered in time).
 */
internal class DeviceIdServiceHelperImpl(
    private val deviceIdsDb: AppDatabase,
    private val broadcastsDb: BroadcastsDatabase,
    private val serviceBinder: ServiceBinder,
    private val preferences: SharedPreferences,
    private val eventTracker: EventSink,
) : DeviceScanTask {
    /** True while a connection to another app's DeviceIdService is open. */
    override fun isEnabled(): Boolean = serviceBinder.getConnectionCount() > 0

    override suspend fun scan(context: Context, list: List<*>?, value: Long?): Any? {
        // Entries of other types are ignored; a null list, an empty list or one without a
        // DeviceIdComponent returns null before anything is bound or deleted.
        val components = list.orEmpty().filterIsInstance<DeviceIdComponent>()
        if (components.isEmpty()) return null
        val dao = broadcastsDb.broadcastDao()
        // Atomic because the listener's callbacks arrive on binder threads while the polling loop
        // reads the count.
        val answered = AtomicInteger()
        // Cleared before binding, so rows from an earlier scan cannot be returned.
        dao.deleteAll()
        val listener = object : DeviceIdRequestListener.Stub() {
            override fun onResponse(response: DeviceIdResponse?) {
                // A blank or missing id still counts as a reply but is not stored.
                if (!response?.deviceId.isNullOrBlank()) {
                    dao.insert(Broadcast(null, response?.deviceIdProvider, response?.deviceId, response?.timestamp))
                }
                // Each callback counts one reply; the loop stops once the count reaches the number
                // of components.
                answered.incrementAndGet()
            }

            override fun onError(code: Int, message: String?, details: String?) {
                AppLogger.debug(TAG, "DeviceIdService of $details refused ($code): $message")
                answered.incrementAndGet()
            }
        }
        try {
            components.forEach {
                // Each service is addressed explicitly by package and class name, with ACTION as
                // the intent action.
                val intent = Intent(ACTION).setClassName(it.packageName, it.serviceName)
                context.bindService(intent, serviceBinder.getConnection(it.packageName), Context.BIND_AUTO_CREATE)
            }
            // value is the timeout in milliseconds. A null value becomes 0, which gives up at
            // once, so no service is asked and the cleared table yields null.
            withTimeoutOrNull(value ?: 0L) {
                // Tracks which packages already have the listener, so each service is asked once
                // even though the loop repeats.
                val asked = mutableSetOf<String>()
                while (answered.get() < components.size) {
                    // Only bound services are asked; a service that never binds is never asked,
                    // and the wait then lasts until the timeout.
                    components.filter { it.packageName !in asked && serviceBinder.isBound(it.packageName) }.forEach {
                        asked += it.packageName
                        serviceBinder.getServiceInfo(it.packageName)?.registerListener(listener)
                    }
                    // The second check skips the 50 ms sleep when the last reply arrived during
                    // this pass.
                    if (answered.get() < components.size) delay(50)
                }
            }
        } finally {
            // Unbinding runs even when the coroutine is cancelled or binding throws.
            components.forEach { serviceBinder.unbind(it.packageName, context) }
        }
        @Suppress("UNCHECKED_CAST")
        return (dao.getAll() as List<Broadcast>).sortedWith(BroadcastEntryComparator()).firstOrNull()
    }

    private companion object {
        const val ACTION = "com.garsatia.core.SERVICE_DEVICE_ACTION"
        val TAG: String = DeviceIdServiceHelperImpl::class.java.simpleName
    }
}
