/*
 * Six nullable ids, parcelled as strings in declaration order.
 */
package com.garsatia.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** The ids that identify this device and app install. */
@Serializable
data class DeviceInfo(
    val deviceId: String?,
    val deviceIdSource: String?,
    val androidId: String?,
    val advertisingId: String?,
    val instanceId: String?,
    val legacyDeviceId: String?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The list fixes the write order; createFromParcel reads positionally, so reordering
        // either side moves every later id into the wrong field.
        listOf(deviceId, deviceIdSource, androidId, advertisingId, instanceId, legacyDeviceId).forEach(dest::writeString)
    }

    companion object CREATOR : Parcelable.Creator<DeviceInfo> {
        /**
         * Six reads in the list's order: deviceId, deviceIdSource, androidId, advertisingId,
         * instanceId, legacyDeviceId.
         */
        override fun createFromParcel(parcel: Parcel) = DeviceInfo(
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<DeviceInfo>(size)
    }
}
