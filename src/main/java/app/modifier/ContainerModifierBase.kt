package app.modifier

/**
 * Sealed, so subclasses must share this package and module. selfAlignment may be null.
 */
sealed class ContainerModifierBase(
    override val primary: Jh.c_2<Bias>,
    override val secondary: Jh.c_2<Bias>,
    override val layout: ConditionalTransitionModifier,
    val selfAlignment: Jh.c_2<Bias>?,
) : ComponentModel(primary, secondary, layout)
