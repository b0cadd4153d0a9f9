/*
 * Holds one optional ColumnStyle, null by default, and serializes under its @SerialName string
 * rather than its class name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.ColumnTransitions")
data class ColumnStyleHolder(
    val own: ColumnStyle? = null
)
