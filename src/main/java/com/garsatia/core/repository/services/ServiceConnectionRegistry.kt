/*
 * Tracks connections to the device id service in a map of holders, each keeping the
 * ServiceConnection, the remote DeviceIdCallback proxy and a bound flag. getConnection builds a
 * ServiceConnection whose callbacks add an entry on connect and clear and remove it on disconnect.
 * Callers bind with that connection, then use getServiceInfo for the proxy, isBound or
 * getConnectionCount to check state, and unbind to release it. A holder counts as bound only while
 * its connection and service are both non-null and its flag is true.
 */
package com.garsatia.core.repository.services

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import com.garsatia.core.DeviceIdCallback
import com.garsatia.core.util.DeviceUtils
import com.garsatia.core.util.logging.AppLogger

class ServiceConnectionRegistry: ServiceBinder {
  /**
   * Entries are added in onServiceConnected and removed on disconnect or unbind.
   */
  private val connections = mutableMapOf<String, ConnectionHolder>()

  override fun getServiceInfo(componentName: String): DeviceIdCallback? {
    return connections[componentName]?.service
  }

  override fun getConnection(componentName: String): ServiceConnection {
    return object: ServiceConnection {
      override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // The holder keeps this connection object so that unbind can later pass it to
        // unbindService; the raw binder is wrapped in a DeviceIdCallback proxy.
        if (name != null) {
          // Connections are keyed by the package name of the bound service
          connections[name.packageName] =
            ConnectionHolder(this, DeviceIdCallback.Stub.asInterface(binder), true)
          AppLogger.debug(TAG, "***Debug service connection bound to ${componentName} on ${Thread.currentThread().name} at ${System.currentTimeMillis()}")
        }
      }

      override fun onServiceDisconnected(name: ComponentName?) {
        if (name != null) {
          // The disconnect lookup uses the componentName given to getConnection, clearing the
          // proxy and flag before removing the entry.
          val connection = connections[componentName]
          connection?.service = null
          connection?.bound = false
          connections.remove(componentName)
          AppLogger.debug(TAG, "***Debug service connection unbinding for $componentName")
        }
      }
    }
  }

  override fun isBound(componentName: String): Boolean {
    return DeviceUtils.isTrue(connections[componentName]?.isBound)
  }

  override fun unbind(componentName: String, context: Context) {
    connections[componentName]?.apply {
      // Nothing happens when the entry is missing or holds no connection; otherwise unbindService
      // runs first, then the entry is cleared and removed.
      connection?.let {
        AppLogger.debug(TAG, "***Debug unbinding service connection for $componentName")
        context.unbindService(it)
        service = null
        bound = false
        connections.remove(componentName)
      }
    }
  }

  override fun getConnectionCount(): Int {
    return if (connections.isEmpty()) {
      0
    } else {
      // Counts only holders whose isBound is true; for example two entries, one with a cleared
      // service, give 1.
      connections.entries.filter { it.value.isBound }.size
    }
  }

  inner class ConnectionHolder(
    var connection: ServiceConnection?,
    var service: DeviceIdCallback?,
    var bound: Boolean
  ) {
    val isBound: Boolean
      get() = connection != null && service != null && bound
  }

  companion object {
    private val TAG = ServiceConnectionRegistry::class.java.canonicalName?: ServiceConnectionRegistry::class.java.simpleName
  }
}
