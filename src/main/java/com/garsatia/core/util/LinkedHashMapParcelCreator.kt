/*
 * Parcels a nullable string-keyed map by writing it with writeMap and reading it back into a new
 * LinkedHashMap. On API 33 and above it uses the typed readHashMap; below that it uses the
 * deprecated untyped form.
 */
package com.garsatia.core.util

import android.os.Build
import android.os.Parcel
import kotlinx.parcelize.Parceler

internal object LinkedHashMapParcelCreator :
    Parceler<LinkedHashMap<String, Any?>?> {

    override fun create(parcel: Parcel): LinkedHashMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        val rawMap: Map<*, *>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readHashMap(
                LinkedHashMap::class.java.classLoader,
                String::class.java,
                Any::class.java
            )
        } else {
            @Suppress("DEPRECATION") // On older API levels, the non-generic readHashMap is the only option
            parcel.readHashMap(LinkedHashMap::class.java.classLoader)
        }

        // A null read result leaves the map empty, so create never returns null.
        rawMap?.forEach { (key, value) ->
            @Suppress("UNCHECKED_CAST")
            map[key as String] = value
        }
        return map
    }

    override fun LinkedHashMap<String, Any?>?.write(parcel: Parcel, flags: Int) {
        parcel.writeMap(this)
    }

}
