/*
 * Bundles six optional style categories into one serializable value; each defaults to null, so
 * input may omit any of them.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StyleGroup(
    val container: ContainerStyle? = null,
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null,
)
