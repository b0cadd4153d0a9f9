/*
 * Serializable for JSON and Parcelable for passing between components; the parcel holds the flag
 * as an int, then the algorithm names.
 */
package com.garsatia.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** Whether strong biometrics can be used, and which kinds the device has. */
@Serializable
data class BiometricProperties(val isAvailable: Boolean, val algorithms: Array<String>) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as 1 or 0 and read back as true for any nonzero int.
        dest.writeInt(if (isAvailable) 1 else 0)
        dest.writeStringArray(algorithms)
    }

    companion object CREATOR : Parcelable.Creator<BiometricProperties> {
        override fun createFromParcel(parcel: Parcel) =
            BiometricProperties(parcel.readInt() != 0, parcel.createStringArray() ?: emptyArray())

        override fun newArray(size: Int) = arrayOfNulls<BiometricProperties>(size)
    }
}
