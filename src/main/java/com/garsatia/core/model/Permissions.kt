/*
 * Lists the permissions the host app requests, split by whether each one is granted now, so the
 * result can be serialized or passed through a Parcel. fromContext builds it from the package
 * manager. writeToParcel and createFromParcel must handle the two lists in the same order:
 * granted, then denied.
 */
package com.garsatia.core.model

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** The permissions the host app asks for, split into those granted and those not. */
@Serializable
data class Permissions(val granted: List<String>, val denied: List<String>) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(granted)
        dest.writeStringList(denied)
    }

    companion object CREATOR : Parcelable.Creator<Permissions> {
        /**
         * A null list read from the parcel becomes empty, so neither field is ever null after
         * unparcelling.
         */
        override fun createFromParcel(parcel: Parcel) =
            Permissions(parcel.createStringArrayList().orEmpty(), parcel.createStringArrayList().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<Permissions>(size)

        fun fromContext(context: Context): Permissions {
            val info: PackageInfo? = try {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package name is unknown, there are no requested permissions, so both
                // lists come back empty.
                null
            }
            val requested = info?.requestedPermissions.orEmpty().toList()
            // partition keeps the manifest's order. For example, [CAMERA, INTERNET] with only
            // INTERNET granted gives granted [INTERNET] and denied [CAMERA].
            val (granted, denied) = requested.partition {
                context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
            }
            return Permissions(granted, denied)
        }
    }
}
