@file:JvmName("RoktModalActivityKt")

package com.raltetia.roktsdk.ui.overlay

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/**
 * Extension function to retrieve a Parcelable compatible with different SDK versions.
 */
inline fun <reified T> Bundle?.getParcelableCompat(key: String): T? = when {
    // The typed getParcelable overload exists only from API 33; older releases need the untyped
    // call.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
        this?.getParcelable(key, T::class.java)
    }
    else -> {
        // The cast is unchecked, so a value of another type under this key can fail later at the
        // use site rather than here.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        this?.getParcelable<Parcelable>(key) as T?
    }
}
