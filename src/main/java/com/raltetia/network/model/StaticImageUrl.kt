/*
 * Gives StaticImageUrl a hand-written kotlinx.serialization serializer with a required light
 * string and an optional, nullable dark string. light is always encoded, while dark is written
 * only when set or when the format wants defaults. Decoding fails if light never appears.
 */
package com.raltetia.network.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Serializable(with = StaticImageUrlSerializer::class)
data class StaticImageUrl(
    val light: String,
    val dark: String? = null,
)

object StaticImageUrlSerializer : KSerializer<StaticImageUrl> {

    /**
     * Index 0 is light and has no optional flag, so formats treat it as required. Index 1 is dark,
     * which may be absent.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.raltetia.network.model.StaticImageUrl") {
        element<String>("light")
        element<String?>("dark", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: StaticImageUrl) {
        encoder.encodeStructure(descriptor) {
            // light is written unconditionally because the property is non-null and has no
            // default.
            encodeStringElement(descriptor, 0, value.light)

            if (shouldEncodeElementDefault(descriptor, 1) || value.dark != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.dark)
            }
        }
    }

    override fun deserialize(decoder: Decoder): StaticImageUrl {
        return decoder.decodeStructure(descriptor) {
            // light starts as null only so the code can detect that it was never read; the check
            // below turns that into an error.
            var light: String? = null
            var dark: String? = null

            // Formats that decode in order read every element in sequence
            if (decodeSequentially()) {
                light = decodeStringElement(descriptor, 0)
                dark = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        0 -> light = decodeStringElement(descriptor, 0)
                        // The index loop accepts keys in any order. A dark value that is null in
                        // the input and a missing dark key both leave dark null.
                        1 -> dark = decodeNullableSerializableElement(descriptor, 1, String.serializer(), dark)
                        else -> throw SerializationException("Unknown element index $index")
                    }
                }
            }

            // For example, input holding only dark leaves light null, which throws
            // MissingFieldException naming light and this descriptor's serial name.
            StaticImageUrl(
                light = light ?: throw MissingFieldException("light", descriptor.serialName),
                dark = dark,
            )
        }
    }
}
