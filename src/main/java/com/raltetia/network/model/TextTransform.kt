/*
 * Text case transforms; each constant's serialized name matches its string value, so the JSON
 * value and the string property stay the same.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TextTransform(val string: String) {
    @SerialName("capitalize")
    Capitalize("capitalize"), // capitalize
    @SerialName("uppercase")
    Uppercase("uppercase"), // uppercase
    @SerialName("lowercase")
    Lowercase("lowercase"), // lowercase
    @SerialName("none")
    None("none") // none
}
