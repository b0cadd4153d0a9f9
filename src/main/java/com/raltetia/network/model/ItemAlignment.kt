/*
 * Maps the wire's flex alignment strings to constants; each SerialName equals the string property,
 * so both directions match.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ItemAlignment(val string: String) {
    @SerialName("center") Center("center"),
    @SerialName("flex-start") FlexStart("flex-start"),
    @SerialName("flex-end") FlexEnd("flex-end"),
    @SerialName("stretch") Stretch("stretch")
}
