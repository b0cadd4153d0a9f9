/*
 * Lists text justification values, each serialized by its lowercase SerialName; decoding any other
 * name fails.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FontJustification(val string: String) {
    @SerialName("left")
    Left("left"),
    @SerialName("right")
    Right("right"),
    @SerialName("center")
    Center("center"),
    @SerialName("start")
    Start("start"),
    @SerialName("end")
    End("end"),
    @SerialName("justify")
    Justify("justify"),
}
