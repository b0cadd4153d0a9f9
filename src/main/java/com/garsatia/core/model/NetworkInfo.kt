/*
 * Five nullable strings about the mobile network, parcelled in declaration order and read back in
 * that order.
 */
package com.garsatia.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** The mobile network the device is on. */
@Serializable
data class NetworkInfo(
    val networkCountryIso: String?,
    val networkType: String?,
    val networkOperator: String?,
    val networkOperatorName: String?,
    val phoneType: String?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each string is positional: createFromParcel has no keys, so a field added or moved here
        // must change there too.
        dest.writeString(networkCountryIso)
        dest.writeString(networkType)
        dest.writeString(networkOperator)
        dest.writeString(networkOperatorName)
        dest.writeString(phoneType)
    }

    companion object CREATOR : Parcelable.Creator<NetworkInfo> {
        /**
         * Order: networkCountryIso, networkType, networkOperator, networkOperatorName, phoneType.
         */
        override fun createFromParcel(parcel: Parcel) = NetworkInfo(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<NetworkInfo>(size)
    }
}
