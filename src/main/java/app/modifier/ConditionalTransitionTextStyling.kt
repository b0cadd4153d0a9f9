/*
 * Text-styling counterpart of ConditionalTransitionModifier, with the same predicates and duration
 * but text styles instead of modifier properties.
 */
package app.modifier

import com.raltetia.modelmapper.uimodel.WhenUiPredicate
import kotlinx.collections.immutable.ImmutableList

data class ConditionalTransitionTextStyling(
    val textStyles: TextStylingUiProperties,
    val predicates: ImmutableList<WhenUiPredicate>,
    val duration: Int,
)
