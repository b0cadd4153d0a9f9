/*
 * Pairs optional container and background styles, each null when absent from serialized input.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OverlayWrapperStyles(
    val container: ContainerStyle? = null,
    val background: BackgroundStyle? = null,
)
