package payload

/**
 * Properties of what a user acted on (a response option, a catalog item), handed on with the
 * action's event; values are typed by their MetadataKey.
 */
class ActionPayload(private val metadata: Map<MetadataKey<*>, Any?>) {
    /**
     * Returns the map passed in, not a copy; its values may be null.
     */
    fun metadata(): Map<MetadataKey<*>, Any?> = metadata
}

/** Key of one ActionPayload value: its type and name. */
data class MetadataKey<T>(val type: Class<T>, val name: String)
