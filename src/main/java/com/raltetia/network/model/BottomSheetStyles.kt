/*
 * Serializable set of optional style groups for a bottom sheet; each defaults to null, so missing
 * keys decode without error.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BottomSheetStyles(
    val container: ContainerStyle? = null,
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null,
)
