/*
 * Serializable pair of optional styles for a bottom sheet and its wrapper, both defaulting to
 * null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BottomSheetTransitions(
    val own: BottomSheetStyles? = null,
    val wrapper: BottomSheetWrapperStyles? = null,
)
