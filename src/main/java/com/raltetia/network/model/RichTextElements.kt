/*
 * Per-state style blocks for rich text; own styles are required, while link styles are optional.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class RichTextElements(
    val own: List<BasicStateStylingBlock<RichTextStyle>>,
    val link: List<BasicStateStylingBlock<InLineTextStyle>>? = null,
)
