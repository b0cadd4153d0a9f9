/*
 * Serializable plugin record that bundles an id and name with a nested config and a target
 * selector string.
 */
package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable

@Serializable
public data class NetworkPlugin(
    val id: String,
    val name: String,
    val config: NetworkPluginConfig,
    val targetElementSelector: String,
)
