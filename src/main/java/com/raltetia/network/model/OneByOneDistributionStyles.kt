package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Every style group defaults to null, so an empty JSON object decodes, and any group left out
 * stays unset instead of failing.
 */
@Serializable
public data class OneByOneDistributionStyles(
    /**
     * Container styles of the distribution
     */
    val container: ContainerStyle? = null,
    /**
     * Background styles of the distribution
     */
    val background: BackgroundStyle? = null,
    /**
     * Border styles of the distribution
     */
    val border: BorderStylingProperties? = null,
    /**
     * Dimension styles of the distribution
     */
    val dimension: DimensionStylingProperties? = null,
    /**
     * Flex child styles of the distribution
     */
    val flexChild: FlexChildStyle? = null,
    /**
     * Spacing styles of the distribution
     */
    val spacing: SpacingStylingProperties? = null,
)
