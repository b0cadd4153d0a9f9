/*
 * Serializable wrapper whose optional `own` ZStack style decodes as null when absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ZStackTransitions(
    val own: ZStackStyle? = null
)
