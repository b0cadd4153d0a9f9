/*
 * Stores a RootSchemaModel of layout nodes, display modes and diagnostics as one embedded JSON
 * string, and parses it back from that string.
 */
package com.raltetia.modelmapper.model

import com.raltetia.network.model.LayoutNode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import network.model.DisplayMode
import network.model.RoktDiagnosticRepository
import schema.RootSchemaModel

/**
 * Serializer for RootSchemaModel that stores it as a JSON string,
 * using a PrimitiveSerialDescriptor of kind STRING.
 */
internal object RootSchemaModelSerializer :
    KSerializer<RootSchemaModel<LayoutNode, DisplayMode, RoktDiagnosticRepository>> {
    /**
     * Built once from the three type-argument serializers and shared by both directions.
     */
    private val strategy = RootSchemaModel.serializer(
        LayoutNode.serializer(),
        DisplayMode.serializer(),
        RoktDiagnosticRepository.serializer()
    )

    /**
     * STRING kind makes the outer format expect a plain string, not a structure.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("RootSchemaModel", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): RootSchemaModel<LayoutNode, DisplayMode, RoktDiagnosticRepository> {
        val jsonString = decoder.decodeString()
        // Keys the model does not declare are skipped instead of throwing; a fresh Json
        // configuration is built on every call.
        return Json { ignoreUnknownKeys = true }.decodeFromString(strategy, jsonString)
    }

    override fun serialize(encoder: Encoder, value: RootSchemaModel<LayoutNode, DisplayMode, RoktDiagnosticRepository>) {
        val jsonString = Json { ignoreUnknownKeys = true }.encodeToString(strategy, value)
        encoder.encodeString(jsonString)
    }
}
