/*
 * Gives DataIconStyles a hand-written kotlinx.serialization serializer that treats all six style
 * groups as optional, nullable elements. The descriptor fixes each element's name and index.
 * serialize writes the non-null groups at those indices, and deserialize maps incoming indices
 * back to fields, so all three must change together. A missing group never makes decoding fail:
 * any key not seen stays null, which matches the constructor defaults.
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
 * Every property defaults to null, so an empty structure decodes to an instance equal to
 * DataIconStyles().
 */
@Serializable(with = DataIconStylesSerializer::class)
data class DataIconStyles(
    val text: TextStyles? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null,
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
)

object DataIconStylesSerializer : KSerializer<DataIconStyles> {

    /**
     * The element order here defines indices 0 to 5 for serialize and deserialize. Reordering or
     * inserting an element shifts those indices and must be mirrored in both methods. Marking each
     * element optional lets formats accept input where the key is absent.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.raltetia.network.model.DataIconStyles") {
        element("text", TextStyles.serializer().nullable.descriptor, isOptional = true)
        element("dimension", DimensionStylingProperties.serializer().nullable.descriptor, isOptional = true)
        element("flexChild", FlexChildStyle.serializer().nullable.descriptor, isOptional = true)
        element("spacing", SpacingStylingProperties.serializer().nullable.descriptor, isOptional = true)
        element("background", BackgroundStyle.serializer().nullable.descriptor, isOptional = true)
        element("border", BorderStylingProperties.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * Writes each group at its descriptor index, skipping null groups unless the format reports
     * that default values should be encoded.
     */
    override fun serialize(encoder: Encoder, value: DataIconStyles) {
        encoder.encodeStructure(descriptor) {
            // The default is null, so this condition only ever drops a null text. For example, a
            // value with only border set writes just element 5 under a format that does not encode
            // defaults.
            if (shouldEncodeElementDefault(descriptor, 0) || value.text != null) {
                encodeNullableSerializableElement(descriptor, 0, TextStyles.serializer(), value.text)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.dimension != null) {
                encodeNullableSerializableElement(descriptor, 1, DimensionStylingProperties.serializer(), value.dimension)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.flexChild != null) {
                encodeNullableSerializableElement(descriptor, 2, FlexChildStyle.serializer(), value.flexChild)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.spacing != null) {
                encodeNullableSerializableElement(descriptor, 3, SpacingStylingProperties.serializer(), value.spacing)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.background != null) {
                encodeNullableSerializableElement(descriptor, 4, BackgroundStyle.serializer(), value.background)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.border != null) {
                encodeNullableSerializableElement(descriptor, 5, BorderStylingProperties.serializer(), value.border)
            }
        }
    }

    /**
     * Fills six local slots, either in fixed order or by index, then passes them to the
     * constructor once the structure is finished.
     */
    override fun deserialize(decoder: Decoder): DataIconStyles {
        return decoder.decodeStructure(descriptor) {
            var text: TextStyles? = null
            var dimension: DimensionStylingProperties? = null
            var flexChild: FlexChildStyle? = null
            var spacing: SpacingStylingProperties? = null
            var background: BackgroundStyle? = null
            var border: BorderStylingProperties? = null

            // Formats that decode in order read every element in sequence
            if (decodeSequentially()) {
                // Sequential mode reads all six elements in descriptor order and passes no
                // previous value, so it relies on the format supplying every element in that
                // order.
                text = decodeNullableSerializableElement(descriptor, 0, TextStyles.serializer(), null)
                dimension = decodeNullableSerializableElement(descriptor, 1, DimensionStylingProperties.serializer(), null)
                flexChild = decodeNullableSerializableElement(descriptor, 2, FlexChildStyle.serializer(), null)
                spacing = decodeNullableSerializableElement(descriptor, 3, SpacingStylingProperties.serializer(), null)
                background = decodeNullableSerializableElement(descriptor, 4, BackgroundStyle.serializer(), null)
                border = decodeNullableSerializableElement(descriptor, 5, BorderStylingProperties.serializer(), null)
            } else {
                // Keys may arrive in any order, and each decodeElementIndex call yields the next
                // one's descriptor index.
                while (true) {
                    // DECODE_DONE ends the loop, indices 0 to 5 fill the matching slot, and any
                    // other index stops decoding with a SerializationException.
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        // If a key repeats, the slot's current value is passed as the previous
                        // value, and the newly decoded result replaces it.
                        0 -> text = decodeNullableSerializableElement(descriptor, 0, TextStyles.serializer(), text)
                        1 -> dimension = decodeNullableSerializableElement(descriptor, 1, DimensionStylingProperties.serializer(), dimension)
                        2 -> flexChild = decodeNullableSerializableElement(descriptor, 2, FlexChildStyle.serializer(), flexChild)
                        3 -> spacing = decodeNullableSerializableElement(descriptor, 3, SpacingStylingProperties.serializer(), spacing)
                        4 -> background = decodeNullableSerializableElement(descriptor, 4, BackgroundStyle.serializer(), background)
                        5 -> border = decodeNullableSerializableElement(descriptor, 5, BorderStylingProperties.serializer(), border)
                        else -> throw SerializationException("Unknown element index $index")
                    }
                }
            }

            // Keys that were never read leave their slot null, so partial input still yields an
            // instance with those groups at their defaults.
            DataIconStyles(
                text = text,
                dimension = dimension,
                flexChild = flexChild,
                spacing = spacing,
                background = background,
                border = border,
            )
        }
    }
}
