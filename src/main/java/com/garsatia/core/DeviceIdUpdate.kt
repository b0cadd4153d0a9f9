package com.garsatia.core

import android.os.Parcel
import android.os.Parcelable

/** A device id another app pushes to DeviceIdService: the id, its provider and when it was made (epoch ms). */
class DeviceIdUpdate(var deviceId: String?, var deviceIdProvider: String?, var timestamp: Long?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceId)
        dest.writeString(deviceIdProvider)
        dest.writeValue(timestamp)
    }

    companion object CREATOR : Parcelable.Creator<DeviceIdUpdate> {
        override fun createFromParcel(parcel: Parcel) =
            DeviceIdUpdate(parcel.readString(), parcel.readString(), parcel.readValue(null) as Long?)

        override fun newArray(size: Int) = arrayOfNulls<DeviceIdUpdate>(size)
    }
}
