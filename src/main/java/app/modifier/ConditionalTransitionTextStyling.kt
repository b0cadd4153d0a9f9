package app.modifier

/**
 * Has the same predicates and duration shape as ConditionalTransitionModifier, but carries text
 * styles.
 */
data class ConditionalTransitionTextStyling(
    val textStyles: TextStylingUiProperties,
    val predicates: Jh.c_2<Jh.c_2<ComponentUtils>?>,
    val duration: Int,
)
