/*
 * Serializable style groups for a close button, and any of them can be left unset.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Because every field defaults to null, decoding accepts JSON that leaves out any group.
 */
@Suppress("Unused", "MemberVisibilityCanBePrivate")
@Serializable
data class CloseButtonStyles(
    val container: ContainerStyle? = null,
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null
)
