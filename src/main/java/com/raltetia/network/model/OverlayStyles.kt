/*
 * Gives OverlayStyles a hand-written kotlinx.serialization serializer in which six style groups
 * are optional, nullable elements. It follows the same pattern as the icon styles serializer, but
 * the element order differs: container is index 0 and spacing is index 5 here. Indices are
 * therefore local to this descriptor and must not be copied from the other class. serialize and
 * deserialize both hard-code these indices, so the descriptor and both methods must be edited
 * together.
 */
package com.raltetia.network.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * All six properties default to null, so an instance with nothing set is a valid, fully empty
 * overlay style.
 */
@Serializable(with = OverlayStylesSerializer::class)
data class OverlayStyles(
    val container: ContainerStyle? = null,
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null,
)

object OverlayStylesSerializer : KSerializer<OverlayStyles> {

    /**
     * The element positions set the indices: container 0, background 1, border 2, dimension 3,
     * flexChild 4 and spacing 5. Each element is optional, so its key may be absent from the
     * input.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.raltetia.network.model.OverlayStyles") {
        element("container", ContainerStyle.serializer().nullable.descriptor, isOptional = true)
        element("background", BackgroundStyle.serializer().nullable.descriptor, isOptional = true)
        element("border", BorderStylingProperties.serializer().nullable.descriptor, isOptional = true)
        element("dimension", DimensionStylingProperties.serializer().nullable.descriptor, isOptional = true)
        element("flexChild", FlexChildStyle.serializer().nullable.descriptor, isOptional = true)
        element("spacing", SpacingStylingProperties.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * Each group is written only when it is non-null or the format asks for defaults. Under a
     * format that skips defaults, an all-null value becomes an empty structure.
     */
    override fun serialize(encoder: Encoder, value: OverlayStyles) {
        encoder.encodeStructure(descriptor) {
            // For example, with container set and everything else null, only element 0 is written
            // unless defaults are requested.
            if (shouldEncodeElementDefault(descriptor, 0) || value.container != null) {
                encodeNullableSerializableElement(descriptor, 0, ContainerStyle.serializer(), value.container)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.background != null) {
                encodeNullableSerializableElement(descriptor, 1, BackgroundStyle.serializer(), value.background)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.border != null) {
                encodeNullableSerializableElement(descriptor, 2, BorderStylingProperties.serializer(), value.border)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.dimension != null) {
                encodeNullableSerializableElement(descriptor, 3, DimensionStylingProperties.serializer(), value.dimension)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.flexChild != null) {
                encodeNullableSerializableElement(descriptor, 4, FlexChildStyle.serializer(), value.flexChild)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.spacing != null) {
                encodeNullableSerializableElement(descriptor, 5, SpacingStylingProperties.serializer(), value.spacing)
            }
        }
    }

    /**
     * Collects the six groups in local slots and builds the instance only after the structure has
     * been fully read.
     */
    override fun deserialize(decoder: Decoder): OverlayStyles {
        return decoder.decodeStructure(descriptor) {
            var container: ContainerStyle? = null
            var background: BackgroundStyle? = null
            var border: BorderStylingProperties? = null
            var dimension: DimensionStylingProperties? = null
            var flexChild: FlexChildStyle? = null
            var spacing: SpacingStylingProperties? = null

            // Formats that decode in order read every element in sequence
            if (decodeSequentially()) {
                // The sequential branch reads indices 0 to 5 strictly in order, so it depends on
                // the format supplying every element, nulls included.
                container = decodeNullableSerializableElement(descriptor, 0, ContainerStyle.serializer(), null)
                background = decodeNullableSerializableElement(descriptor, 1, BackgroundStyle.serializer(), null)
                border = decodeNullableSerializableElement(descriptor, 2, BorderStylingProperties.serializer(), null)
                dimension = decodeNullableSerializableElement(descriptor, 3, DimensionStylingProperties.serializer(), null)
                flexChild = decodeNullableSerializableElement(descriptor, 4, FlexChildStyle.serializer(), null)
                spacing = decodeNullableSerializableElement(descriptor, 5, SpacingStylingProperties.serializer(), null)
            } else {
                // Reads keys in whatever order they arrive, one decodeElementIndex call per key,
                // until DECODE_DONE.
                while (true) {
                    // Index 0 is container here, not text. Any index above 5 throws a
                    // SerializationException instead of being ignored.
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        // For a repeated key, the earlier value is passed as the previous value,
                        // and the slot takes the newly decoded result.
                        0 -> container = decodeNullableSerializableElement(descriptor, 0, ContainerStyle.serializer(), container)
                        1 -> background = decodeNullableSerializableElement(descriptor, 1, BackgroundStyle.serializer(), background)
                        2 -> border = decodeNullableSerializableElement(descriptor, 2, BorderStylingProperties.serializer(), border)
                        3 -> dimension = decodeNullableSerializableElement(descriptor, 3, DimensionStylingProperties.serializer(), dimension)
                        4 -> flexChild = decodeNullableSerializableElement(descriptor, 4, FlexChildStyle.serializer(), flexChild)
                        5 -> spacing = decodeNullableSerializableElement(descriptor, 5, SpacingStylingProperties.serializer(), spacing)
                        else -> throw SerializationException("Unknown element index $index")
                    }
                }
            }

            // Groups whose keys never appeared remain null, which is the same as the constructor
            // default.
            OverlayStyles(
                container = container,
                background = background,
                border = border,
                dimension = dimension,
                flexChild = flexChild,
                spacing = spacing,
            )
        }
    }
}
