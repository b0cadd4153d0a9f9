/*
 * Serializable settings that pair an instance GUID and token with a typed layout schema and a list
 * of slot layouts.
 */
package com.raltetia.modelmapper.model

import com.raltetia.network.model.LayoutNode
import kotlinx.serialization.Serializable
import network.model.RoktDiagnosticRepository
import network.model.DisplayMode
import schema.RootSchemaModel

/**
 * The schema field is encoded and decoded through RootSchemaModelSerializer instead of a generated
 * serializer.
 */
@Serializable
public data class NetworkPluginConfig(
    val instanceGuid: String,
    val token: String,
    @Serializable(with = RootSchemaModelSerializer::class)
    val outerLayoutSchema: RootSchemaModel<LayoutNode, DisplayMode, RoktDiagnosticRepository>,
    val slots: List<NetworkSlotLayout>,
)
