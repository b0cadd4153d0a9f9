/*
 * Exposes the OS release and a device display name, reading android.os.Build anew on every access.
 */
package com.raltetia.roktsdk

import android.os.Build
import util.StringFormatting

object RoktBuildConfig {

    val versionRelease: String
        get() = Build.VERSION.RELEASE

    private val deviceManufacturer: String
        get() = Build.MANUFACTURER

    private val deviceModel: String
        get() = Build.MODEL

    val deviceName: String
        get() {
            val manufacturer = deviceManufacturer
            val model = deviceModel

            // A case-sensitive check: a model that already holds the manufacturer is used alone;
            // otherwise the manufacturer is put in front with a space.
            return if (model.contains(manufacturer)) {
                StringFormatting.capitalizeFirstChar(model)
            } else {
                "${StringFormatting.capitalizeFirstChar(manufacturer)} $model"
            }
        }
}
