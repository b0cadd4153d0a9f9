/*
 * Carries three optional strings, padding, margin and offset, each defaulting to null. Equality,
 * hashing and the string form are defined by hand over those three. The Serializer object
 * describes them as optional, nullable string elements. It writes them through the companion's
 * writeSelf, which omits nulls unless the encoder requests defaults. Its decode step accepts
 * either sequential or indexed input and leaves any missing string as null.
 */
package com.raltetia.network.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@Serializable(with = SpacingStylingProperties.Serializer::class)
public class SpacingStylingProperties @OptIn(ExperimentalSerializationApi::class) constructor(

    public val padding: String? = null,
    public val margin: String? = null,
    public val offset: String? = null

) {
    /**
     * Compares padding, margin and offset in that order, returning false at the first mismatch.
     * Two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is SpacingStylingProperties) {
            return false
        }
        if (this.padding != other.padding) {
            return false
        }
        if (this.margin != other.margin) {
            return false
        }
        if (this.offset != other.offset) {
            return false
        }
        return true
    }

    /**
     * Null strings contribute 0. For example, only padding set with hash 1 gives 0→1→31→961.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (padding?.hashCode() ?: 0)
        result = 31 * result + (margin?.hashCode() ?: 0)
        result = 31 * result + (offset?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SpacingStylingProperties(padding=$padding, margin=$margin, offset=$offset)"
    }

    @OptIn(ExperimentalSerializationApi::class)
    public object Serializer : KSerializer<SpacingStylingProperties> {
        /**
         * Indices 0, 1 and 2 map to padding, margin and offset in every method of this serializer.
         * All three are optional, so input may omit any of them.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "com.raltetia.network.model.SpacingStylingProperties"
        ) {
            element("padding", childSerializers()[0].descriptor, isOptional = true)
            element("margin", childSerializers()[1].descriptor, isOptional = true)
            element("offset", childSerializers()[2].descriptor, isOptional = true)
        }

        override fun serialize(encoder: Encoder, value: SpacingStylingProperties) {
            val output = encoder.beginStructure(descriptor)
            SpacingStylingProperties.writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * Missing elements remain null, and no missing-field check is made because all three are
         * optional. An index outside 0 to 2 throws SerializationException.
         */
        override fun deserialize(decoder: Decoder): SpacingStylingProperties {
            var padding: String? = null
            var margin: String? = null
            var offset: String? = null

            val input = decoder.beginStructure(descriptor)
            if (input.decodeSequentially()) {
                padding = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                margin = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                offset = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            } else {
                while (true) {
                    when (val index = input.decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        // The current string is passed as the previous value, so a duplicate key
                        // is resolved by the decoder.
                        0 -> padding = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), padding)
                        1 -> margin = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), margin)
                        2 -> offset = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), offset)
                        else -> throw SerializationException("Unknown element index $index")
                    }
                }
            }
            input.endStructure(descriptor)
            return SpacingStylingProperties(
                padding = padding,
                margin = margin,
                offset = offset
            )
        }

        /**
         * Uses the nullable String serializer for every element, so the descriptor marks each
         * element as nullable as well as optional.
         */
        fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable
            )
        }
    }

    public companion object {
        @JvmStatic
        @OptIn(ExperimentalSerializationApi::class)
        public fun writeSelf(self: SpacingStylingProperties, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // A null string is skipped unless the encoder is configured to encode defaults. An
            // empty string is not null, so it is always written.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.padding != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.padding)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.margin != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.margin)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.offset != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.offset)
            }
        }
    }
}
