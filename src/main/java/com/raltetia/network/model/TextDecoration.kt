/*
 * Text decoration kinds, read from and written as lowercase strings.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TextDecoration(val string: String) {
    /**
     * Keep each SerialName identical to its string value.
     */
    @SerialName("underline")
    Underline("underline"),
    @SerialName("strike-through")
    StrikeThrough("strike-through"),
    @SerialName("none")
    None("none")
}
