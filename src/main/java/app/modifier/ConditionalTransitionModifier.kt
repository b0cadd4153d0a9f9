package app.modifier

import com.raltetia.modelmapper.uimodel.WhenUiPredicate
import kotlinx.collections.immutable.ImmutableList

/**
 * The modifier a component switches to while all predicates hold, animated over duration ms.
 */
data class ConditionalTransitionModifier(
    val modifier: ModifierProperties,
    val predicates: ImmutableList<WhenUiPredicate>,
    val duration: Int,
)
