/*
 * Serializable pairing of a condition with a string value, both required when decoding.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PositionPredicate(
    val condition: PredicateCondition,
    val value: String,
)
