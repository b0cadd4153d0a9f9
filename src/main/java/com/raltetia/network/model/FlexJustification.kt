package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Main-axis justification of a container (justifyContent); each SerialName equals its string.
 */
@Serializable
enum class FlexJustification(val string: String) {
    /**
     * Only these three decode, e.g. "space-between" has no constant and fails.
     */
    @SerialName("center") Center("center"),
    @SerialName("flex-start") FlexStart("flex-start"),
    @SerialName("flex-end") FlexEnd("flex-end"),
}
