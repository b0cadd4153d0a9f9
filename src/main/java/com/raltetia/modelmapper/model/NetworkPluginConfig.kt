package com.raltetia.modelmapper.model

import com.raltetia.network.model.LayoutNode
import kotlinx.serialization.Serializable
import schema.DiagnosticRepository
import network.model.DisplayMode
import schema.LayoutSchema

/**
 * The outer layout schema uses RootSchemaModelSerializer because LayoutSchema's generic type
 * arguments need a custom serializer.
 */
@Serializable
public data class NetworkPluginConfig(
    val instanceGuid: String,
    val token: String,
    @Serializable(with = RootSchemaModelSerializer::class)
    val outerLayoutSchema: LayoutSchema<LayoutNode, DisplayMode, DiagnosticRepository>,
    val slots: List<NetworkSlotLayout>,
)
