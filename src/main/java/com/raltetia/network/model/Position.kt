/*
 * Enumerates three placements, each serialized under its lowercase name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Position(val string: String) {
    /**
     * SerialName sets the serialized value, and the string property holds the same text.
     */
    @SerialName("internally")
    Internally("internally"),

    @SerialName("externally")
    Externally("externally"),

    @SerialName("passthrough")
    Passthrough("passthrough")
}
