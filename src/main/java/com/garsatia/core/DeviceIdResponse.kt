/*
 * Built empty and filled by readFromParcel, which reads the three fields in the order
 * writeToParcel writes them. The timestamp goes through writeValue and readValue so a missing time
 * stays null rather than turning into 0.
 */
package com.garsatia.core

import android.os.Parcel
import android.os.Parcelable

/** DeviceIdService's answer to another app: the stored device id, who provided it and when (epoch ms). */
class DeviceIdResponse() : Parcelable {
    var deviceId: String? = null
    var deviceIdProvider: String? = null
    var timestamp: Long? = null

    fun readFromParcel(parcel: Parcel) {
        deviceId = parcel.readString()
        deviceIdProvider = parcel.readString()
        timestamp = parcel.readValue(null) as Long?
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceId)
        dest.writeString(deviceIdProvider)
        dest.writeValue(timestamp)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up.
     */
    companion object CREATOR : Parcelable.Creator<DeviceIdResponse> {
        override fun createFromParcel(parcel: Parcel) = DeviceIdResponse().apply { readFromParcel(parcel) }

        override fun newArray(size: Int) = arrayOfNulls<DeviceIdResponse>(size)
    }
}
