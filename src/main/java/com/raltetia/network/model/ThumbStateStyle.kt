/*
 * Bundles six optional style groups for one state. Each defaults to null, so decoding accepts
 * input that omits any of them.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the class name, identifies this type when serialized.
 */
@Serializable
@SerialName("com.raltetia.network.model.SlideStateTriggerThumbStyles")
data class ThumbStateStyle(
    val text:    TextStyles?              = null,
    val background: BackgroundStyle?      = null,
    val border:   BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle?        = null,
    val spacing:  SpacingStylingProperties? = null
)
