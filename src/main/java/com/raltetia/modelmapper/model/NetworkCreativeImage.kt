/*
 * Immutable serializable value holding four required strings: light, dark, alt, title.
 */
package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is absent.
 */
@Serializable
data class NetworkCreativeImage(
    val light: String,
    val dark: String,
    val alt: String,
    val title: String
)
