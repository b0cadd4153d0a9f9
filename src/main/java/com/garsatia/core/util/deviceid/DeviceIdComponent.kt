package com.garsatia.core.util.deviceid

/** Another app on the device whose DeviceIdService can share its device id. */
data class DeviceIdComponent(val packageName: String, val serviceName: String)
