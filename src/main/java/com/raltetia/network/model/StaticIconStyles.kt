/*
 * Serializable bundle of optional style groups for a static icon, where any group left out of the
 * input decodes as null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StaticIconStyles(
    val text: TextStyles? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null,
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
)
