package com.garsatia.core.location

import android.content.Context
import android.location.Location
import android.location.LocationManager

/** [Transformer] that answers the freshest last known location of the device's providers (null without one). */
internal class LastLocationProvider(private val context: Context) : Transformer {
    override suspend fun convert(): Any? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        // Only enabled providers are asked. A provider that throws SecurityException for missing
        // permission is skipped. The fix with the highest getTime wins, and no fixes gives null.
        return manager.getProviders(true).mapNotNull {
            try {
                manager.getLastKnownLocation(it)
            } catch (e: SecurityException) {
                null
            }
        }.maxByOrNull(Location::getTime)
    }
}
