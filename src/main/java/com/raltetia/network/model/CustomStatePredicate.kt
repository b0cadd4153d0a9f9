/*
 * Holds a state key, a PredicateCondition and an integer value, all serializable.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CustomStatePredicate(
    val key: String,
    val condition: PredicateCondition,
    val value: Int
)
