/*
 * Holds the optional style groups for a column; each group defaults to null, so serialized input
 * may omit any of them.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ColumnStyle(
    val container: ContainerStyle? = null,
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null
)
