/*
 * Serializable data record that wraps a single name string.
 */
package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkCreativeIcon(
    val name: String,
)
