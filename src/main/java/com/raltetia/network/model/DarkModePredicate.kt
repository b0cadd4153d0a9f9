/*
 * Serializable pairing of an EqualityWhenCondition with a Boolean value, registered under an
 * explicit serial name.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.raltetia.network.model.DarkModePredicate")
data class DarkModePredicate(
    val condition: EqualityWhenCondition,
    val value: Boolean,
)
