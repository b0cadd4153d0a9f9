package app.modifier

import kotlinx.collections.immutable.ImmutableList

/**
 * Base of the clickable containers (buttons, links, toggles): their own styles, conditional
 * transition, flex-item settings and children.
 */
sealed class ContainerModifierBase(
    styles: StateStyles?,
    transitions: ConditionalTransitionModifier?,
    animations: FlexStyles?,
    val children: ImmutableList<ComponentModel>,
) : ComponentModel(styles, animations, transitions)
