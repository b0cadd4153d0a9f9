/*
 * Serializable pairing of a PredicateCondition with a string value.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgressionPredicate(
    val condition: PredicateCondition,
    val value: String
)
