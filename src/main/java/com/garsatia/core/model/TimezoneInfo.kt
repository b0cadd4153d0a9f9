/*
 * Carries the device's time zone as a value that can be serialized or parcelled. The parcel is
 * always written and read in the fixed order offsetHours, name, offsetMinutes.
 */
package com.garsatia.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** The device's time zone: its offset in hours and in minutes, and its name. */
@Serializable
data class TimezoneInfo(val offsetHours: Int?, val name: String?, val offsetMinutes: Int?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(offsetHours)
        dest.writeString(name)
        dest.writeValue(offsetMinutes)
    }

    companion object CREATOR : Parcelable.Creator<TimezoneInfo> {
        /**
         * writeValue and readValue keep nulls, so an unknown offset still comes back as null after
         * unparcelling.
         */
        override fun createFromParcel(parcel: Parcel) =
            TimezoneInfo(parcel.readValue(null) as Int?, parcel.readString(), parcel.readValue(null) as Int?)

        override fun newArray(size: Int) = arrayOfNulls<TimezoneInfo>(size)
    }
}
