package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails without both fields; value has no default string.
 */
@Serializable
internal data class CreativeCopyPredicate(
    val condition: ExistenceWhenCondition,
    val value: String
)
