/*
 * Serializable background with an optional color and an optional image, each null when omitted.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundStyle(
    val backgroundColor: ThemeColor? = null,
    val backgroundImage: BackgroundImage? = null,
)
