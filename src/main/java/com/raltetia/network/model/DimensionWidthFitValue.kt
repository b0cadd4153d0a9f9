/*
 * Serializable enum of width-fit modes. Each constant's serial name matches its string field.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DimensionWidthFitValue(val string: String) {
    /**
     * SerialName makes encoded data use the hyphenated text instead of the constant's Kotlin name.
     */
    @SerialName("wrap-content")
    WrapContent("wrap-content"),
    @SerialName("fit-width")
    FitWidth("fit-width")
}
