/*
 * Holds up to four optional style groups for a slide-state trigger, named own, thumb, label and
 * fill, each defaulting to null. Equality, hashing and the string form are written by hand over
 * these four. The Serializer object describes all four as optional, nullable elements, writes them
 * through the companion's writeSelf, and reads them back either sequentially or by index. Absent
 * elements stay null on decode, and writeSelf skips null elements unless the encoder asks for
 * defaults. A round trip therefore restores the same values.
 */
package com.raltetia.network.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@Serializable(with = SlideStateTriggerTransitions.Serializer::class)
public class SlideStateTriggerTransitions @OptIn(ExperimentalSerializationApi::class) constructor(

    public val own: SlideStateTriggerOwnStyles? = null,
    public val thumb: ThumbStateStyle? = null,
    public val label: SlideStateTriggerLabelStyles? = null,
    public val fill: SlideStateTriggerFillStyles? = null

) {
    /**
     * Equal only when all four properties are equal. Two nulls in the same position count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is SlideStateTriggerTransitions) {
            return false
        }
        if (this.own != other.own) {
            return false
        }
        if (this.thumb != other.thumb) {
            return false
        }
        if (this.label != other.label) {
            return false
        }
        if (this.fill != other.fill) {
            return false
        }
        return true
    }

    /**
     * Null properties contribute 0. For example, only thumb set with hash 5 gives 0→0→5→155→4805.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (own?.hashCode() ?: 0)
        result = 31 * result + (thumb?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (fill?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SlideStateTriggerTransitions(own=$own, thumb=$thumb, label=$label, fill=$fill)"
    }

    @OptIn(ExperimentalSerializationApi::class)
    public object Serializer : KSerializer<SlideStateTriggerTransitions> {
        /**
         * Indices 0 to 3 map to own, thumb, label and fill, and must match the indices used in
         * deserialize, childSerializers and writeSelf. Marking each element optional lets a
         * decoder accept input in which that key is missing.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "com.raltetia.network.model.SlideStateTriggerTransitions"
        ) {
            element("own", childSerializers()[0].descriptor, isOptional = true)
            element("thumb", childSerializers()[1].descriptor, isOptional = true)
            element("label", childSerializers()[2].descriptor, isOptional = true)
            element("fill", childSerializers()[3].descriptor, isOptional = true)
        }

        override fun serialize(encoder: Encoder, value: SlideStateTriggerTransitions) {
            val output = encoder.beginStructure(descriptor)
            SlideStateTriggerTransitions.writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * Every local starts as null, so any element the input lacks ends up null, matching the
         * constructor defaults. No missing-field check is needed because every element is
         * optional.
         */
        override fun deserialize(decoder: Decoder): SlideStateTriggerTransitions {
            var own: SlideStateTriggerOwnStyles? = null
            var thumb: ThumbStateStyle? = null
            var label: SlideStateTriggerLabelStyles? = null
            var fill: SlideStateTriggerFillStyles? = null

            val input = decoder.beginStructure(descriptor)
            // Sequential mode reads the four elements in fixed index order, with no earlier value
            // to merge into.
            if (input.decodeSequentially()) {
                own = input.decodeNullableSerializableElement(descriptor, 0, SlideStateTriggerOwnStyles.serializer(), null)
                thumb = input.decodeNullableSerializableElement(descriptor, 1, ThumbStateStyle.serializer(), null)
                label = input.decodeNullableSerializableElement(descriptor, 2, SlideStateTriggerLabelStyles.serializer(), null)
                fill = input.decodeNullableSerializableElement(descriptor, 3, SlideStateTriggerFillStyles.serializer(), null)
            } else {
                while (true) {
                    when (val index = input.decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        // The current value is passed as the previous one, so a duplicate key is
                        // handled by the decoder's merge or replace behaviour.
                        0 -> own = input.decodeNullableSerializableElement(descriptor, 0, SlideStateTriggerOwnStyles.serializer(), own)
                        1 -> thumb = input.decodeNullableSerializableElement(descriptor, 1, ThumbStateStyle.serializer(), thumb)
                        2 -> label = input.decodeNullableSerializableElement(descriptor, 2, SlideStateTriggerLabelStyles.serializer(), label)
                        3 -> fill = input.decodeNullableSerializableElement(descriptor, 3, SlideStateTriggerFillStyles.serializer(), fill)
                        else -> throw SerializationException("Unknown element index $index")
                    }
                }
            }
            input.endStructure(descriptor)
            return SlideStateTriggerTransitions(
                own = own,
                thumb = thumb,
                label = label,
                fill = fill
            )
        }

        /**
         * Wraps each property's serializer as nullable, in index order. The descriptor builds its
         * elements from this array, so every element is described as nullable.
         */
        fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                SlideStateTriggerOwnStyles.serializer().nullable,
                ThumbStateStyle.serializer().nullable,
                SlideStateTriggerLabelStyles.serializer().nullable,
                SlideStateTriggerFillStyles.serializer().nullable
            )
        }
    }

    public companion object {
        @JvmStatic
        @OptIn(ExperimentalSerializationApi::class)
        public fun writeSelf(self: SlideStateTriggerTransitions, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // An element is written when it is non-null or when the encoder is configured to
            // encode defaults. Under default settings a null group is omitted, and deserialize
            // then restores it as null.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.own != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, SlideStateTriggerOwnStyles.serializer(), self.own)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.thumb != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, ThumbStateStyle.serializer(), self.thumb)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.label != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, SlideStateTriggerLabelStyles.serializer(), self.label)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.fill != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, SlideStateTriggerFillStyles.serializer(), self.fill)
            }
        }
    }
}
