package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Vertical shift of text against its baseline (baselineTextAlign); each SerialName equals its string.
 */
@Serializable
enum class FontBaselineAlignment(val string: String) {
    /**
     * Serial names are lower-case and matched exactly, so "Super" would not decode.
     */
    @SerialName("baseline") Baseline("baseline"),
    @SerialName("super") Super("super"),
    @SerialName("sub") Sub("sub"),
}
