/*
 * Enumerates two hidden modes, serialized by lowercase name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class WhenHidden(val string: String) {
    /**
     * The serial name and string property hold the same text here; change both together.
     */
    @SerialName("visually")
    Visually("visually"),

    @SerialName("functionally")
    Functionally("functionally"),
}
