/*
 * Holds optional size limits, a width and height of other model types and a Z rotation, and moves
 * them through any kotlinx.serialization format with a hand-written serializer. The descriptor
 * fixes seven optional, nullable elements at indices 0 to 6, and deserialize and serialize address
 * each field by those same indices, so all three must stay in step. Decoding fills locals and
 * builds the data class once at the end, and encoding writes only non-null fields unless the
 * format asks for defaults.
 */
package com.raltetia.network.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Makes serializer() lookups for this class, and nested use of it, go to the object below.
 */
@Serializable(with = DimensionStylingProperties.DimensionStylingPropertiesSerializer::class)
data class DimensionStylingProperties(
    val minWidth: Float? = null,
    val maxWidth: Float? = null,
    val width: DimensionWidthValue? = null,
    val minHeight: Float? = null,
    val maxHeight: Float? = null,
    val height: DimensionHeight? = null,
    val rotateZ: Float? = null
) {
    object DimensionStylingPropertiesSerializer : KSerializer<DimensionStylingProperties> {
        /**
         * Element order sets the indices 0 to 6 used below, so inserting or reordering an element
         * shifts every later index in deserialize and serialize too. isOptional lets input omit
         * the key.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.raltetia.network.model.DimensionStylingProperties") {
                element<Float?>("minWidth", isOptional = true)
                element<Float?>("maxWidth", isOptional = true)
                // Nested types reuse their own descriptors, wrapped as nullable to describe the
                // nullable field.
                element("width", DimensionWidthValue.serializer().descriptor.nullable, isOptional = true)
                element<Float?>("minHeight", isOptional = true)
                element<Float?>("maxHeight", isOptional = true)
                element("height", DimensionHeight.serializer().descriptor.nullable, isOptional = true)
                element<Float?>("rotateZ", isOptional = true)
            }

        override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {

            var minWidth: Float? = null
            var maxWidth: Float? = null
            var width: DimensionWidthValue? = null
            var minHeight: Float? = null
            var maxHeight: Float? = null
            var height: DimensionHeight? = null
            var rotateZ: Float? = null

            // In sequential mode the format delivers every element in descriptor order with none
            // missing, so the seven fields are read by fixed index.
            if (decodeSequentially()) {
                minWidth = decodeNullableSerializableElement(descriptor, 0, Float.serializer())
                maxWidth = decodeNullableSerializableElement(descriptor, 1, Float.serializer())
                width = decodeNullableSerializableElement(descriptor, 2, DimensionWidthValue.serializer())
                minHeight = decodeNullableSerializableElement(descriptor, 3, Float.serializer())
                maxHeight = decodeNullableSerializableElement(descriptor, 4, Float.serializer())
                height = decodeNullableSerializableElement(descriptor, 5, DimensionHeight.serializer())
                rotateZ = decodeNullableSerializableElement(descriptor, 6, Float.serializer())
            } else {
                // Otherwise elements may come in any order or be absent, and fields never seen
                // keep their null start value, the same as the constructor defaults.
                loop@ while (true) {
                    // Any index other than DECODE_DONE and 0 to 6 reaches the else branch and
                    // fails with SerializationException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        // Passing the current value hands any earlier read of a repeated key to
                        // the element decoder.
                        0 -> minWidth = decodeNullableSerializableElement(descriptor, 0, Float.serializer(), minWidth)
                        1 -> maxWidth = decodeNullableSerializableElement(descriptor, 1, Float.serializer(), maxWidth)
                        2 -> width = decodeNullableSerializableElement(descriptor, 2, DimensionWidthValue.serializer(), width)
                        3 -> minHeight = decodeNullableSerializableElement(descriptor, 3, Float.serializer(), minHeight)
                        4 -> maxHeight = decodeNullableSerializableElement(descriptor, 4, Float.serializer(), maxHeight)
                        5 -> height = decodeNullableSerializableElement(descriptor, 5, DimensionHeight.serializer(), height)
                        6 -> rotateZ = decodeNullableSerializableElement(descriptor, 6, Float.serializer(), rotateZ)
                        else -> throw SerializationException("Unknown element index $index")
                    }
                }
            }
            // Built only after the structure ends, so input {"minWidth": 10, "rotateZ": 5} gives
            // minWidth 10f, rotateZ 5f and the other five fields null.
            DimensionStylingProperties(
                minWidth = minWidth,
                maxWidth = maxWidth,
                width = width,
                minHeight = minHeight,
                maxHeight = maxHeight,
                height = height,
                rotateZ = rotateZ
            )
        }

        override fun serialize(encoder: Encoder, value: DimensionStylingProperties) {
            encoder.encodeStructure(descriptor) {
                // A field is written when non-null or when shouldEncodeElementDefault says the
                // format encodes defaults. Since every default is null, a value with only
                // maxHeight = 200f becomes one maxHeight element under a format that skips
                // defaults, and seven elements, six of them null, under one that encodes them.
                if (shouldEncodeElementDefault(descriptor, 0) || value.minWidth != null)
                    encodeNullableSerializableElement(descriptor, 0, Float.serializer(), value.minWidth)
                if (shouldEncodeElementDefault(descriptor, 1) || value.maxWidth != null)
                    encodeNullableSerializableElement(descriptor, 1, Float.serializer(), value.maxWidth)
                if (shouldEncodeElementDefault(descriptor, 2) || value.width != null)
                    encodeNullableSerializableElement(
                        descriptor,
                        2,
                        DimensionWidthValue.serializer(),
                        value.width
                    )
                if (shouldEncodeElementDefault(descriptor, 3) || value.minHeight != null)
                    encodeNullableSerializableElement(descriptor, 3, Float.serializer(), value.minHeight)
                if (shouldEncodeElementDefault(descriptor, 4) || value.maxHeight != null)
                    encodeNullableSerializableElement(descriptor, 4, Float.serializer(), value.maxHeight)
                if (shouldEncodeElementDefault(descriptor, 5) || value.height != null)
                    encodeNullableSerializableElement(descriptor, 5, DimensionHeight.serializer(), value.height)
                if (shouldEncodeElementDefault(descriptor, 6) || value.rotateZ != null)
                    encodeNullableSerializableElement(descriptor, 6, Float.serializer(), value.rotateZ)
            }
        }
    }

}
