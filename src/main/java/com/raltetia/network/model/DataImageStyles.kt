/*
 * Serializable holder of five optional style groups; each defaults to null, so decoding tolerates
 * any of them being absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DataImageStyles(
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null,
)
