/*
 * Pairs a generic key with a condition and an integer value, none optional.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DomainStatePredicate<DomainStateKey>(
    val key: DomainStateKey,
    val condition: PredicateCondition,
    val value: Int,
)
