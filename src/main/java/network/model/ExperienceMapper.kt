/*
 * Converts a decoded ExperienceResponse into an ExperienceResponse2. Session fields pass straight
 * through, and a PageContext is built from the placement context and the optional page. Each
 * plugin's typed layout schemas are re-encoded into JSON strings. The outer layout's root node is
 * mapped through toLayoutType to choose each plugin's displayPreset.
 */
package network.model

import com.raltetia.network.model.LayoutNode
import kotlinx.serialization.json.Json
import schema.RootSchemaModel

/**
 * When plugins is null the result's plugins is also null; otherwise each container maps to one
 * PluginConfig. placements, eventData, experienceTypeHeader and fromCache are copied unchanged.
 */
public fun ExperienceResponse.toExperience(): ExperienceResponse2 {
    // With encodeDefaults set, properties still at their default values are written into the
    // schema strings instead of being dropped. A new Json instance is built on every call.
    val selfDescribingModule = Json {
        encodeDefaults = true
    }

    // instanceGuid becomes an empty string when page is null or its pageId is null.
    return ExperienceResponse2(
        sessionId = sessionId,
        token = token,
        pageContext = PageContext(
            id = placementContext.id,
            instanceGuid = page?.pageId ?: "",
            viewName = placementContext.viewName,
        ),
        placements = placements,
        plugins = plugins?.map { plugin ->
            PluginConfig(
                plugin = NetworkPluginV2(
                    id = plugin.plugin.id,
                    name = plugin.plugin.name,
                    config = NetworkPluginConfigV2(
                        instanceGuid = plugin.plugin.config.instanceGuid,
                        token = plugin.plugin.config.token,
                        outerLayoutSchema = selfDescribingModule.encodeToString(
                            RootSchemaModel.serializer(
                                LayoutNode.serializer(),
                                DisplayMode.serializer(),
                                RoktDiagnosticRepository.serializer(),
                            ),
                            plugin.plugin.config.outerLayoutSchema,
                        ),
                        slots = plugin.plugin.config.slots.map { slots ->
                            NetworkSlotLayoutV2(
                                instanceGuid = slots.instanceGuid,
                                token = slots.token,
                                offer = slots.offer,
                                layoutVariant = slots.layoutVariant?.let {
                                    // A variant is built only when the slot has a layoutVariant;
                                    // otherwise the slot's variant stays null. Its schema is
                                    // encoded with the LayoutNode serializer alone, while the
                                    // outer schema uses RootSchemaModel parameterised by three
                                    // serializers.
                                    NetworkLayoutVariantV2(
                                        layoutVariantId = it.layoutVariantId,
                                        moduleName = it.moduleName,
                                        layoutVariantSchema = selfDescribingModule.encodeToString(
                                            LayoutNode.serializer(),
                                            it.layoutVariantSchema,
                                        ),
                                    )
                                },
                            )
                        },
                        displayPreset = plugin.plugin.config.outerLayoutSchema.layout.toLayoutType(),
                    ),
                    targetElementSelector = plugin.plugin.targetElementSelector,
                ),
            )
        },
        experienceTypeHeader = experienceTypeHeader,
        eventData = eventData,
        fromCache = fromCache,
    )
}

/**
 * Overlay maps to FullScreen and BottomSheet to BottomSheet; every other LayoutNode subtype falls
 * back to Embedded.
 */
public fun LayoutNode.toLayoutType(): DisplayMode {
    return when (this) {
        is LayoutNode.Overlay -> DisplayMode.FullScreen
        is LayoutNode.BottomSheet -> DisplayMode.BottomSheet
        else -> DisplayMode.Embedded
    }
}
