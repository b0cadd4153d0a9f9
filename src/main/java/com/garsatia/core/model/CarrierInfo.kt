/*
 * The parcel holds the four SIM strings in declaration order, then inRoaming; createFromParcel
 * reads them back in the same order.
 */
package com.garsatia.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** The SIM's carrier: name, carrier id, country, operator code, and whether it is a world phone. */
@Serializable
data class CarrierInfo(
    val simCarrierName: String?,
    val simCarrierID: String?,
    val simCountryIsoCode: String?,
    val simIsoOperatorCode: String?,
    val inRoaming: Boolean?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(simCarrierName)
        dest.writeString(simCarrierID)
        dest.writeString(simCountryIsoCode)
        dest.writeString(simIsoOperatorCode)
        // writeValue tags the type, so a null inRoaming returns as null rather than false.
        dest.writeValue(inRoaming)
    }

    companion object CREATOR : Parcelable.Creator<CarrierInfo> {
        /**
         * readValue(null) uses the default class loader, which is enough for a boxed Boolean.
         */
        override fun createFromParcel(parcel: Parcel) = CarrierInfo(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readValue(null) as Boolean?,
        )

        override fun newArray(size: Int) = arrayOfNulls<CarrierInfo>(size)
    }
}
