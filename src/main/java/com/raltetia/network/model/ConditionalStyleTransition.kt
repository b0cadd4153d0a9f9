/*
 * Holds a list of predicates, an integer duration and a value, generic in both the value type and
 * the predicate type, and converts it to and from kotlinx.serialization structures. Equality,
 * hashing and the string form are written by hand over the same three properties. The nested
 * Serializer must be built with one serializer for the value type and one for the predicate
 * element type. Its serialize step hands element writing to the companion's writeSelf. Its
 * deserialize step reads the three elements back in either sequential or indexed order and fails
 * if any of them is absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ConditionalStyleTransition.Serializer::class)
public class ConditionalStyleTransition<out Styles, out Predicates> @OptIn(ExperimentalSerializationApi::class) constructor(

    public val predicates: List<Predicates>,
    public val duration: Int,
    public val value: Styles

) {
    /**
     * Equal only when the predicate lists, durations and values are all equal. The type check uses
     * star projection, so two instances whose declared type arguments differ still compare equal
     * if their contents match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ConditionalStyleTransition<*, *>) {
            return false
        }
        if (this.predicates != other.predicates) {
            return false
        }
        if (this.duration != other.duration) {
            return false
        }
        if (this.value != other.value) {
            return false
        }
        return true
    }

    /**
     * Folds the three properties with multiplier 31, starting from zero, so it stays consistent
     * with equals. For example, predicates hash 1, duration 2 and value hash 3 give 0→1→33→1026. A
     * null value contributes 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + predicates.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ConditionalStyleTransition(predicates=$predicates, duration=$duration, value=$value)"
    }

    /**
     * The constructor takes the value serializer first and the predicate element serializer
     * second, matching the class's type parameter order Styles, Predicates. Swapping them would
     * encode values with the wrong serializer.
     */
    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    public class Serializer<Styles, Predicates> public constructor(
        private val valueSerializer: KSerializer<Styles>,
        private val elementSerializer: KSerializer<Predicates>
    ) : KSerializer<ConditionalStyleTransition<Styles, Predicates>> {
        /**
         * Element indices 0, 1 and 2 map to predicates, duration and value. Serialize, deserialize
         * and childSerializers use these same indices, so the order here cannot change on its own.
         * No element is marked optional.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "com.raltetia.network.model.ConditionalStyleTransition"
        ) {
            element("predicates", childSerializers()[0].descriptor)
            element("duration", childSerializers()[1].descriptor)
            element("value", childSerializers()[2].descriptor)
        }

        override fun serialize(encoder: Encoder, value: ConditionalStyleTransition<Styles, Predicates>) {
            val output = encoder.beginStructure(descriptor)
            ConditionalStyleTransition.writeSelf(value, output, descriptor, valueSerializer, elementSerializer)
            output.endStructure(descriptor)
        }

        /**
         * The bitmask seen tracks which elements were read: 1 for predicates, 2 for duration and 4
         * for value. In sequential mode the format supplies every element in order, so seen is set
         * to 7 directly. In indexed mode, input with only predicates and value yields seen 5, and
         * the check after endStructure reports duration as missing.
         */
        override fun deserialize(decoder: Decoder): ConditionalStyleTransition<Styles, Predicates> {
            var predicates: List<Predicates>? = null
            var duration: Int? = null
            var value: Styles? = null
            var seen = 0

            val input = decoder.beginStructure(descriptor)
            if (input.decodeSequentially()) {
                predicates = input.decodeSerializableElement(descriptor, 0, ListSerializer(elementSerializer), null)
                duration = input.decodeIntElement(descriptor, 1)
                value = input.decodeSerializableElement(descriptor, 2, valueSerializer, null)
                seen = 7
            } else {
                while (true) {
                    when (val index = input.decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        0 -> {
                            // The earlier predicates are passed as the previous value, so a
                            // repeated key is merged or replaced as the decoder decides.
                            predicates = input.decodeSerializableElement(descriptor, 0, ListSerializer(elementSerializer), predicates)
                            seen = seen or 1
                        }
                        1 -> {
                            duration = input.decodeIntElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            value = input.decodeSerializableElement(descriptor, 2, valueSerializer, value)
                            seen = seen or 4
                        }
                        else -> throw SerializationException("Unknown element index $index")
                    }
                }
            }
            input.endStructure(descriptor)
            // All three elements are required.
            if ((seen and 7) != 7) {
                // This reports which of the three required names were absent, using the descriptor
                // that lists them.
                throwMissingFieldException(seen, 7, descriptor)
            }
            // The cast is unchecked because Styles may itself be nullable, so a null decoded by
            // valueSerializer is kept as is. Once all three bits are set, predicates and duration
            // hold decoded non-null results, so the two !! operators cannot fail here.
            @Suppress("UNCHECKED_CAST")
            return ConditionalStyleTransition(
                predicates = predicates!!,
                duration = duration!!,
                value = value as Styles
            )
        }

        /**
         * Returns the type-argument serializers in the order value, then predicate element.
         */
        fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf(valueSerializer, elementSerializer)

        /**
         * Lists the serializers in descriptor index order, with the predicate serializer wrapped
         * in a list serializer. Each call builds a new array and a new ListSerializer.
         */
        fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                ListSerializer(elementSerializer),
                Int.serializer(),
                valueSerializer
            )
        }
    }

    public companion object {
        @JvmStatic
        public fun <Styles, Predicates> writeSelf(
            self: ConditionalStyleTransition<Styles, Predicates>,
            output: CompositeEncoder,
            serialDesc: SerialDescriptor,
            typeSerial0: KSerializer<Styles>,
            typeSerial1: KSerializer<Predicates>
        ) {
            // All three elements are written unconditionally and in index order, since none has a
            // default that could be skipped.
            output.encodeSerializableElement(serialDesc, 0, ListSerializer(typeSerial1), self.predicates)
            output.encodeIntElement(serialDesc, 1, self.duration)
            output.encodeSerializableElement(serialDesc, 2, typeSerial0, self.value)
        }
    }
}
