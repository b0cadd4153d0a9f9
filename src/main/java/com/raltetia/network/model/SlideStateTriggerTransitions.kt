package com.raltetia.network.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Style overrides for a slide-state trigger, one optional group per part: own, thumb, label and
 * fill. Every part may be absent, so an empty JSON object decodes to an instance with all four
 * parts null.
 */
@Serializable
public class SlideStateTriggerTransitions @OptIn(ExperimentalSerializationApi::class) constructor(

    public val own: SlideStateTriggerOwnStyles? = null,
    public val thumb: ThumbStateStyle? = null,
    public val label: SlideStateTriggerLabelStyles? = null,
    public val fill: FillStateStyle? = null

) {
    /**
     * Value equality over all four parts, so two instances decoded from the same JSON compare
     * equal even though they are distinct objects.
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
     * Folds the four parts in declaration order with multiplier 31, and a null part adds 0. With
     * every part null the hash is 0, which matches equals treating two all-null instances as
     * equal.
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
    public object Serializer : GeneratedSerializer<SlideStateTriggerTransitions> {
        /**
         * Element order here fixes the indices 0 to 3 used by deserialize, childSerializers and
         * writeSelf. Reordering one place without the others mismatches fields.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.raltetia.network.model.SlideStateTriggerTransitions",
            this,
            4
        ).also {
            // The true flag marks each element optional, so a missing key leaves that part at its
            // null default instead of failing.
            it.addElement("own", true)
            it.addElement("thumb", true)
            it.addElement("label", true)
            it.addElement("fill", true)
        }

        override fun serialize(encoder: Encoder, value: SlideStateTriggerTransitions) {
            val output = encoder.beginStructure(descriptor)
            SlideStateTriggerTransitions.writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): SlideStateTriggerTransitions {
            var own: SlideStateTriggerOwnStyles? = null
            var thumb: ThumbStateStyle? = null
            var label: SlideStateTriggerLabelStyles? = null
            var fill: FillStateStyle? = null

            val input = decoder.beginStructure(descriptor)
            // Sequential formats deliver every element in index order, so each is read once with
            // no previous value.
            if (input.decodeSequentially()) {
                own = input.decodeNullableSerializableElement(descriptor, 0, SlideStateTriggerOwnStyles.SlideStateTriggerOwnStylesSerializer, null)
                thumb = input.decodeNullableSerializableElement(descriptor, 1, ThumbStateStyle.Serializer, null)
                label = input.decodeNullableSerializableElement(descriptor, 2, SlideStateTriggerLabelStyles.Serializer, null)
                fill = input.decodeNullableSerializableElement(descriptor, 3, FillStateStyle.Serializer, null)
            } else {
                while (true) {
                    when (val index = input.decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        // Passing the value read so far lets a repeated key be decoded against the
                        // earlier result rather than starting over.
                        0 -> own = input.decodeNullableSerializableElement(descriptor, 0, SlideStateTriggerOwnStyles.SlideStateTriggerOwnStylesSerializer, own)
                        1 -> thumb = input.decodeNullableSerializableElement(descriptor, 1, ThumbStateStyle.Serializer, thumb)
                        2 -> label = input.decodeNullableSerializableElement(descriptor, 2, SlideStateTriggerLabelStyles.Serializer, label)
                        3 -> fill = input.decodeNullableSerializableElement(descriptor, 3, FillStateStyle.Serializer, fill)
                        else -> throw UnknownFieldException(index)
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

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                SlideStateTriggerOwnStyles.SlideStateTriggerOwnStylesSerializer.nullable,
                ThumbStateStyle.Serializer.nullable,
                SlideStateTriggerLabelStyles.Serializer.nullable,
                FillStateStyle.Serializer.nullable
            )
        }
    }

    public companion object {
        @JvmStatic
        @OptIn(ExperimentalSerializationApi::class)
        public fun writeSelf(self: SlideStateTriggerTransitions, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // A null part is skipped unless the format asks for defaults to be encoded, which
            // keeps output compact. A non-null part is always written.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.own != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, SlideStateTriggerOwnStyles.SlideStateTriggerOwnStylesSerializer, self.own)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.thumb != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, ThumbStateStyle.Serializer, self.thumb)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.label != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, SlideStateTriggerLabelStyles.Serializer, self.label)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.fill != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, FillStateStyle.Serializer, self.fill)
            }
        }

        @JvmStatic
        public fun serializer(): KSerializer<SlideStateTriggerTransitions> = Serializer
    }
}
