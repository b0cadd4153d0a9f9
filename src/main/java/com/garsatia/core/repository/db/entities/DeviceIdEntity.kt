/*
 * Copy of a device's identifiers built from the DeviceId model by the Factory companion, which
 * replaces some missing values with empty strings and converts createdAt into a Long through
 * DeviceUtils.
 */
package com.garsatia.core.repository.db.entities

import com.garsatia.core.model.DeviceId
import com.garsatia.core.util.DeviceUtils

data class DeviceIdEntity(
    val id: Int? = 0,
    var deviceId: String? = "",
    var imei: String? = null,
    var imsi: String? = null,
    var bluetoothMac: String? = null,
    var wifiMac: String? = null,
    var androidId: String? = null,
    var mediaDrmId: String? = null,
    var deviceIdProvider: String? = "",
    var createdAt: Long? = null
) {
    override fun toString(): String {
        return "DeviceIds(id=$id, deviceId=$deviceId, imei=$imei, imsi=$imsi, bluetoothMAC=$bluetoothMac, wiFiMAC=$wifiMac, androidId=$androidId, mediaDrmId=$mediaDrmId, deviceIdProvider=$deviceIdProvider, createdAt=$createdAt)"
    }

    companion object Factory {
        /**
         * imei, imsi, bluetoothMac and deviceIdProvider become "" when null, while wifiMac,
         * androidId and mediaDrmId stay null; for example, a DeviceId with imei null and wifiMac
         * null yields imei "" and wifiMac null.
         */
        fun create(deviceId: DeviceId): DeviceIdEntity {
            return DeviceIdEntity(
                deviceId = deviceId.deviceId,
                imei = deviceId.imei ?: "",
                imsi = deviceId.imsi ?: "",
                bluetoothMac = deviceId.bluetoothMac ?: "",
                wifiMac = deviceId.wifiMac,
                androidId = deviceId.androidId,
                mediaDrmId = deviceId.mediaDrmId,
                deviceIdProvider = deviceId.deviceIdProvider ?: "",
                createdAt = DeviceUtils.parseCreatedAt(deviceId.createdAt)
            )
        }
    }
}
