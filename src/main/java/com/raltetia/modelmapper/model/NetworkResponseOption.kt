package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable
import network.model.NetworkSignalType

/**
 * One selectable response of a creative; action, url and ignoreBranch may be absent.
 */
@Serializable
data class NetworkResponseOption(
    val id: String,
    val action: NetworkAction? = null,
    val instanceGuid: String,
    val token: String,
    val signalType: NetworkSignalType,
    val shortLabel: String,
    val longLabel: String,
    val shortSuccessLabel: String,
    val isPositive: Boolean,
    val url: String? = null,
    val ignoreBranch: Boolean? = null,
)
