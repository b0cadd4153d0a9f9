/*
 * Serializable rule that pairs a domain state key and a condition with an integer value to test
 * against.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class LayoutSchemaDomainStatePredicate(
    val key: DomainStateKey,
    val condition: PredicateCondition,
    val value: Int
) {
    companion object
}
