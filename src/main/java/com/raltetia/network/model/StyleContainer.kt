/*
 * Groups the style sections a container may carry; each defaults to null, so any section can be
 * absent in decoding.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StyleContainer(
    val container: ContainerStyle? = null,
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null,
)
