package app.modifier

/**
 * Every field is nullable, so any of these properties may be left unset.
 */
data class ContainerProperties(
    val weight: Float?,
    val arrangementUiModel: Alignment?,
    val alignmentUiModel: Scale?,
    val alignSelfVertical: Scale?,
    val alignSelfHorizontal: Scale?,
    val gap: Float?,
)
