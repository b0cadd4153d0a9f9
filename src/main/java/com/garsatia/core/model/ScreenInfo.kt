/*
 * Carries screen density, height and width, serializable with kotlinx serialization and passable
 * between Android components as a Parcelable.
 */
package com.garsatia.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ScreenInfo(
    val screenDpi: Int,
    val screenHeight: Int,
    val screenWidth: Int
) : Parcelable {

    /**
     * Writes the three ints in dpi, height, width order; createFromParcel reads them back
     * positionally, so changing either order swaps values between fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(screenDpi)
        dest.writeInt(screenHeight)
        dest.writeInt(screenWidth)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScreenInfo> = object : Parcelable.Creator<ScreenInfo> {
            override fun createFromParcel(parcel: Parcel): ScreenInfo {
                return ScreenInfo(
                    screenDpi = parcel.readInt(),
                    screenHeight = parcel.readInt(),
                    screenWidth = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ScreenInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
