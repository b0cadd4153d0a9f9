/*
 * Maps font style to the serial names normal and italic, also held in string.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FontStyle(val string: String) {
    @SerialName("normal")
    Normal("normal"),
    @SerialName("italic")
    Italic("italic"),
}
