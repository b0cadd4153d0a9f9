/*
 * Model copy of android.location.Location for JSON and parcels. The constructor from a platform
 * fix sets accuracy only when the fix has one, so a missing accuracy is null rather than 0.0.
 */
package com.garsatia.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** The device's last known position. */
@Serializable
data class Location(val latitude: Double, val longitude: Double, val accuracy: Float?, val time: Long) : Parcelable {
    constructor(location: android.location.Location) : this(
        location.latitude, location.longitude, if (location.hasAccuracy()) location.accuracy else null, location.time,
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        // writeValue tags the type so a null accuracy survives, read back with readValue as
        // Float?.
        dest.writeValue(accuracy)
        dest.writeLong(time)
    }

    companion object CREATOR : Parcelable.Creator<Location> {
        /**
         * Reads follow the write order: two doubles, the tagged accuracy, then the long time.
         */
        override fun createFromParcel(parcel: Parcel) =
            Location(parcel.readDouble(), parcel.readDouble(), parcel.readValue(null) as Float?, parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<Location>(size)
    }
}
