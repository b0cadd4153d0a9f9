/*
 * Serializable two-value equality operator; each constant keeps the same text as its serialized
 * name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EqualityWhenCondition(
    val string: String,
) {
    @SerialName("is")
    Is("is"),

    @SerialName("is-not")
    IsNot("is-not"),
}
