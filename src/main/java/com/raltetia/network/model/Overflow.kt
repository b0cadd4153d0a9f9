/*
 * Enum serialized as lowercase hidden or visible, with a matching string property.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Overflow (val string: String) {
    @SerialName("hidden")
    Hidden("hidden"),
    @SerialName("visible")
    Visible("visible")
}
