package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Style groups of an indicator. Every group is optional and left out of the
 * encoded output when null.
 */
@Serializable
data class IndicatorElement(
    val container: ContainerStyle? = null,
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null,
    val text: TextStyles? = null
)
