/*
 * Serializable wrapper holding an optional StaticImageStyles under own.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * If own is absent from the input, it decodes to null.
 */
@Serializable
data class StaticImageTransitions(
    val own: StaticImageStyles? = null,
)
