/*
 * Lists the comparison operators a predicate can use; each constant's SerialName equals its string
 * value, so encoding and string give the same text.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PredicateCondition(@Suppress("ConstructorParameterNaming") val string: String) {
    @SerialName("is")
    Is("is"),
    @SerialName("is-not")
    IsNot("is-not"),
    @SerialName("is-below")
    IsBelow("is-below"),
    @SerialName("is-above")
    IsAbove("is-above")
}
