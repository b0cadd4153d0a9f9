/*
 * Serializable bundle of optional style groups for basic text; any group missing from the payload
 * decodes as null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BasicTextStyle(
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null,
    val background: BackgroundStyle? = null,
    val text: TextStyles? = null
)
