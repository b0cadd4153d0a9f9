package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable

/**
 * Both fields are required.
 */
@Serializable
data class NetworkCreativeLink(
    val url: String,
    val title: String,
)
