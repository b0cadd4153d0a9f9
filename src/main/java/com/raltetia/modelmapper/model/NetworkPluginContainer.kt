/*
 * Wraps one NetworkPlugin so it serializes as a field named plugin.
 */
package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkPluginContainer(
    val plugin: NetworkPlugin
)
