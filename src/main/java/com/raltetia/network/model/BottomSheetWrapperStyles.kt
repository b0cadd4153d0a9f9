/*
 * Serializable bottom-sheet styling whose container and background may each be absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BottomSheetWrapperStyles(
    val container: ContainerStyle? = null,
    val background: BackgroundStyle? = null,
)
