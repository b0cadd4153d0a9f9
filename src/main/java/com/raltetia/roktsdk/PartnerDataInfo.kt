/*
 * Bundles an execution id and view name with optional view settings into one Android Parcelable
 * value.
 */
package com.raltetia.roktsdk

import android.os.Parcelable
import app.config.ColorModeConfig
import app.config.PartnerCacheConfig
import kotlinx.parcelize.Parcelize

@Parcelize
data class PartnerDataInfo(
    val executeId: String,
    val viewName: String,
    val attributes: MutableMap<String, String>? = null,
    val timeStampedViewName: String? = null,
    val isOverlay: Boolean = false,
    val partnerAppConfigMode: ColorModeConfig? = null,
    val partnerCacheConfig: PartnerCacheConfig? = null
) : Parcelable
