/*
 * Serializable slot layout data; offer and layout variant are optional and default to null when
 * absent.
 */
package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkSlotLayout(
    val instanceGuid: String,
    val token: String,
    val offer: NetworkOfferLayout? = null,
    val layoutVariant: NetworkLayoutVariant? = null,
)
