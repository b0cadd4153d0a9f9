/*
 * proxy is a private var that setProxy can change after construction; the parcel carries its
 * current value after activeTransports.
 */
package com.garsatia.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** The active network transports and the HTTP proxy set on the device, if any. */
@Serializable
data class Connectivity(val activeTransports: String?, private var proxy: String? = null) : Parcelable {
    /**
     * As proxy is a constructor property of a data class, changing it also changes equals and
     * hashCode.
     */
    fun setProxy(proxy: String?) {
        this.proxy = proxy
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activeTransports)
        dest.writeString(proxy)
    }

    companion object CREATOR : Parcelable.Creator<Connectivity> {
        override fun createFromParcel(parcel: Parcel) = Connectivity(parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<Connectivity>(size)
    }
}
