package app.modifier

/**
 * Each inner predicate group may be null. duration accepts any Int.
 */
data class ConditionalTransitionModifier(
    val modifier: ComponentUtils,
    val predicates: Jh.c_2<Jh.c_2<ComponentUtils>?>,
    val duration: Int,
)
