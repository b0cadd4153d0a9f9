/*
 * Groups the optional style sections of an element; every section defaults to null, so a payload
 * may leave out any of them.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class OwnElement(
    public val container: ContainerStyle? = null,
    public val background: BackgroundStyle? = null,
    public val border: BorderStylingProperties? = null,
    public val dimension: DimensionStylingProperties? = null,
    public val flexChild: FlexChildStyle? = null,
    public val spacing: SpacingStylingProperties? = null,
)
