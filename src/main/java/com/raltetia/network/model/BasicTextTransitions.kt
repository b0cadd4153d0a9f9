/*
 * Serializable holder whose optional own text style defaults to null when absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BasicTextTransitions(

    val own: BasicTextStyle? = null,
)
