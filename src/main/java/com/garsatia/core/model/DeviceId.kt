package com.garsatia.core.model

/** A device id with the hardware ids it was made from, where it came from and when (epoch ms, as text). */
data class DeviceId(
    val deviceId: String?,
    val imei: String? = null,
    val imsi: String? = null,
    val bluetoothMac: String? = null,
    val wifiMac: String? = null,
    val androidId: String? = null,
    val mediaDrmId: String? = null,
    val deviceIdProvider: String? = null,
    val createdAt: String? = null,
) {
    companion object {
        /** The device id this process resolved last. */
        @Volatile
        var current: String? = null
            private set

        fun store(deviceId: String) {
            current = deviceId
        }
    }
}
