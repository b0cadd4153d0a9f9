/*
 * Bundles six optional style groups and moves them through kotlinx.serialization with a
 * hand-written serializer nested in the class. The descriptor lists six optional, nullable
 * elements at indices 0 to 5, and decoding and encoding refer to each element by those indices, so
 * all three must change together. Most groups are reached through serializer(), while dimension
 * uses DimensionStylingPropertiesSerializer and spacing uses SpacingStylingProperties.Serializer,
 * in the descriptor and in both directions alike. Decoding gathers locals and builds one instance
 * at the end, and encoding omits null groups unless the format encodes defaults.
 */
package com.raltetia.network.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Points serializer() lookups for this class at the nested object, so formats and enclosing types
 * use the hand-written logic.
 */
@Serializable(with = ToggleButtonStateTriggerStyle.ToggleButtonStateTriggerStyleSerializer::class)
data class ToggleButtonStateTriggerStyle(
    val container: ContainerStyle? = null,
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null
) {
    object ToggleButtonStateTriggerStyleSerializer : KSerializer<ToggleButtonStateTriggerStyle> {
    /**
     * Element positions fix the indices 0 to 5, and each element name is the key a format such as
     * JSON reads and writes.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.raltetia.network.model.ToggleButtonStateTriggerStyle") {
                element(
                    "container",
                    ContainerStyle.serializer().descriptor.nullable,
                    isOptional = true
                )
                element(
                    "background",
                    BackgroundStyle.serializer().descriptor.nullable,
                    isOptional = true
                )
                element(
                    "border",
                    BorderStylingProperties.serializer().descriptor.nullable,
                    isOptional = true
                )
                // Uses the dimension serializer object directly, so the nested structure keeps
                // that object's seven-element layout.
                element(
                    "dimension",
                    DimensionStylingProperties.DimensionStylingPropertiesSerializer.descriptor.nullable,
                    isOptional = true
                )
                element(
                    "flexChild",
                    FlexChildStyle.serializer().descriptor.nullable,
                    isOptional = true
                )
                // Nested descriptors are wrapped as nullable to describe the nullable fields, and
                // the nullable element calls below handle the nulls themselves.
                element(
                    "spacing",
                    SpacingStylingProperties.Serializer.descriptor.nullable,
                    isOptional = true
                )
        }

    override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {

        var container: ContainerStyle? = null
        var background: BackgroundStyle? = null
        var border: BorderStylingProperties? = null
        var dimension: DimensionStylingProperties? = null
        var flexChild: FlexChildStyle? = null
        var spacing: SpacingStylingProperties? = null

        // Sequential mode means the format delivers all six elements in descriptor order, so they
        // are read straight by index 0 to 5.
        if (decodeSequentially()) {
            container = decodeNullableSerializableElement(
                descriptor,
                0,
                ContainerStyle.serializer()
            )
            background = decodeNullableSerializableElement(
                descriptor,
                1,
                BackgroundStyle.serializer()
            )
            border = decodeNullableSerializableElement(
                descriptor,
                2,
                BorderStylingProperties.serializer()
            )
            // Runs the full dimension deserializer, with its own sequential or indexed path.
            dimension = decodeNullableSerializableElement(
                descriptor,
                3,
                DimensionStylingProperties.DimensionStylingPropertiesSerializer
            )
            flexChild = decodeNullableSerializableElement(
                descriptor,
                4,
                FlexChildStyle.serializer()
            )
            spacing = decodeNullableSerializableElement(
                descriptor,
                5,
                SpacingStylingProperties.Serializer
            )
        } else {
            // Indexed mode asks for the next element index on each pass, in whatever order the
            // input holds them, until DECODE_DONE. An index other than 0 to 5 ends decoding with
            // SerializationException.
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // The previous value is passed in so a key that appears twice reaches the
                    // element decoder along with what was read the first time.
                    0 -> container = decodeNullableSerializableElement(
                        descriptor,
                        0,
                        ContainerStyle.serializer(),
                        container
                    )
                    1 -> background = decodeNullableSerializableElement(
                        descriptor,
                        1,
                        BackgroundStyle.serializer(),
                        background
                    )
                    2 -> border = decodeNullableSerializableElement(
                        descriptor,
                        2,
                        BorderStylingProperties.serializer(),
                        border
                    )
                    3 -> dimension = decodeNullableSerializableElement(
                        descriptor,
                        3,
                        DimensionStylingProperties.DimensionStylingPropertiesSerializer,
                        dimension
                    )
                    4 -> flexChild = decodeNullableSerializableElement(
                        descriptor,
                        4,
                        FlexChildStyle.serializer(),
                        flexChild
                    )
                    5 -> spacing = decodeNullableSerializableElement(
                        descriptor,
                        5,
                        SpacingStylingProperties.Serializer,
                        spacing
                    )
                    else -> throw SerializationException("Unknown element index $index")
                }
            }
        }
        // Built after decoding ends, so input carrying only border and spacing yields an instance
        // whose other four groups are null.
        ToggleButtonStateTriggerStyle(
            container = container,
            background = background,
            border = border,
            dimension = dimension,
            flexChild = flexChild,
            spacing = spacing
        )
    }

    /**
     * Writes groups in index order, and each is skipped when null unless
     * shouldEncodeElementDefault reports that the format encodes defaults.
     */
    override fun serialize(encoder: Encoder, value: ToggleButtonStateTriggerStyle) {
        encoder.encodeStructure(descriptor) {
            // Every default is null, so a style with only background set becomes a single
            // background element under a format that omits defaults, and six elements, five of
            // them null, under one that encodes them.
            if (shouldEncodeElementDefault(descriptor, 0) || value.container != null)
                encodeNullableSerializableElement(
                    descriptor,
                    0,
                    ContainerStyle.serializer(),
                    value.container
                )
            if (shouldEncodeElementDefault(descriptor, 1) || value.background != null)
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    BackgroundStyle.serializer(),
                    value.background
                )
            if (shouldEncodeElementDefault(descriptor, 2) || value.border != null)
                encodeNullableSerializableElement(
                    descriptor,
                    2,
                    BorderStylingProperties.serializer(),
                    value.border
                )
            // The dimension serializer applies the same rule again inside the nested object, so
            // only its non-null fields appear unless defaults are encoded.
            if (shouldEncodeElementDefault(descriptor, 3) || value.dimension != null)
                encodeNullableSerializableElement(
                    descriptor,
                    3,
                    DimensionStylingProperties.DimensionStylingPropertiesSerializer,
                    value.dimension
                )
            if (shouldEncodeElementDefault(descriptor, 4) || value.flexChild != null)
                encodeNullableSerializableElement(
                    descriptor,
                    4,
                    FlexChildStyle.serializer(),
                    value.flexChild
                )
            // Spacing holds the last index, 5, so a group added after it takes index 6 in the
            // descriptor, in both decode paths and here.
            if (shouldEncodeElementDefault(descriptor, 5) || value.spacing != null)
                encodeNullableSerializableElement(
                    descriptor,
                    5,
                    SpacingStylingProperties.Serializer,
                    value.spacing
                )
        }
    }
}

}
