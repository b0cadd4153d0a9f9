/*
 * Serializable pairing of a PredicateCondition with a string value; both fields are required.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BreakpointPredicate(
    val condition: PredicateCondition,
    val value: String
)
