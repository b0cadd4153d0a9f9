/*
 * Serializable model that pairs the per-state style blocks for a bottom sheet with those for its
 * wrapper.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BottomSheetElements(
    val own: List<BasicStateStylingBlock<BottomSheetStyles>>,
    val wrapper: List<BasicStateStylingBlock<BottomSheetWrapperStyles>>
)
