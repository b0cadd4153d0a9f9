package app.component

import androidx.compose.runtime.Composable
import com.raltetia.modelmapper.uimodel.ConditionalStyleState
import com.raltetia.modelmapper.uimodel.WhenUiPredicate
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import kotlinx.collections.immutable.ImmutableList

/**
 * Evaluates the conditional style state from the given when predicates.
 *
 * @param whenStates Optional when state predicates
 * @param modelIndex Index passed on to the predicate evaluation
 * @param isTransitioning Whether the component is currently transitioning
 * @param offerState The current offer UI state
 * @return null when there are no predicates, otherwise the evaluated state
 */
@Composable
fun evaluateState(
    whenStates: ImmutableList<WhenUiPredicate>?,
    modelIndex: Int,
    isTransitioning: Boolean,
    offerState: OfferUiState,
): ConditionalStyleState? {
    // A null or empty list gives null, meaning no conditional state, rather than Normal.
    return whenStates?.takeIf { it.isNotEmpty() }
        ?.let { whenPredicates ->
            // Evaluate whether conditions are met for showing the alternate state
            val shouldShowAlternateState = whenPredicatesMet(
                whenPredicates,
                modelIndex,
                isTransitioning,
                offerState,
            )
            // Met predicates select the Transition state and unmet ones select Normal.
            if (shouldShowAlternateState) {
                ConditionalStyleState.Transition
            } else {
                ConditionalStyleState.Normal
            }
        }
}
