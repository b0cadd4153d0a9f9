/*
 * Converts between a string-keyed LinkedHashMap and a JSON object by delegating to the JsonObject
 * serializer in both directions. Encoding accepts numbers, strings, booleans, nulls and lists of
 * these, and throws on anything else. Decoding turns primitives into plain Kotlin values through
 * toPlainValue, arrays into lists and nested objects into null.
 */
package com.garsatia.core.util.serializaers

import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A custom serializer for [LinkedHashMap]s to [JsonObject].
 */
internal object JsonMapSerializer : KSerializer<LinkedHashMap<String, Any?>> {
    private val valueSerializer: KSerializer<JsonObject> = JsonObject.serializer()
    /**
     * Reusing JsonObject's descriptor ties this serializer to the JSON format, since JsonObject
     * can only be encoded and decoded by a JSON encoder or decoder.
     */
    override val descriptor: SerialDescriptor = valueSerializer.descriptor

    override fun deserialize(decoder: Decoder): LinkedHashMap<String, Any?> {
        val result = linkedMapOf<String, Any?>()
        val backed = decoder.decodeSerializableValue(valueSerializer)
        // mapValues is used only to fill result; keys are inserted in the decoded object's order.
        backed.mapValues { (key, value) ->
            result[key] = when (value) {
                is JsonPrimitive -> value.toPlainValue()
                is JsonArray -> value.map {
                    // An array holding an object or another array throws, so the lists produced
                    // contain only plain values or nulls.
                    if (it !is JsonPrimitive) error("Type unsupported for element $it")
                    it.toPlainValue()
                }
                else -> null
            }
        }
        return result
    }

    override fun serialize(encoder: Encoder, value: LinkedHashMap<String, Any?>) {
        // A null value matches the first nullable branch, Number?, and becomes a JSON null.
        val elementMap = value.mapValues { (_, value) ->
            when (value) {
                    is Number? -> JsonPrimitive(value)

                    is String? -> JsonPrimitive(value)

                    is Boolean? -> JsonPrimitive(value)

                    is List<*> -> JsonArray(
                        value.map {
                            when (it) {
                                is Number? -> JsonPrimitive(it)
                                is String? -> JsonPrimitive(it)
                                is Boolean? -> JsonPrimitive(it)
                                else -> error("Unsupported type $it")
                            }
                        },
                    )

                    else -> error("Unsupported type $value")
                }
            }
        encoder.encodeSerializableValue(valueSerializer, JsonObject(elementMap))
    }

    /**
     * The order of checks matters: a quoted "12" stays a String because isString is tested before
     * the numbers, and 3000000000 fails intOrNull and comes back as a Long. A JSON null is neither
     * boolean nor string nor number, so it maps to null.
     */
    private fun JsonPrimitive.toPlainValue(): Any? = when {
        booleanOrNull != null -> booleanOrNull
        // content on a string primitive gives the bare text, not its quoted JSON form.
        isString -> content
        intOrNull != null -> intOrNull
        longOrNull != null -> longOrNull
        floatOrNull != null -> floatOrNull
        doubleOrNull != null -> doubleOrNull
        else -> null
    }
}
