package com.raltetia.modelmapper.model

import com.raltetia.network.model.LayoutNode
import kotlinx.serialization.Serializable

/**
 * Layout variant of a slot, with its schema decoded as a layout tree; all three are required.
 */
@Serializable
data class NetworkLayoutVariant(
    val layoutVariantId: String,
    val moduleName: String,
    val layoutVariantSchema: LayoutNode,
)
