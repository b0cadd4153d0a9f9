/*
 * Optional style groups for rich text; every property defaults to null, so any of them may be
 * omitted when decoding.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class RichTextStyle(
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null,
    val background: BackgroundStyle? = null,
    val text: TextStyles? = null,
)
