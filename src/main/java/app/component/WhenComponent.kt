/*
 * Shows or hides a Branch's children according to evaluate over its predicates. Each non-null
 * child sits in its own AnimatedVisibility that uses the branch's enter and exit transitions. A
 * flag remembered per visibility result drives those animations, and a LaunchedEffect keyed on the
 * same result switches the flag on after composition when needed.
 */
package app.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.modifier.ComponentModel
import app.modifier.ComponentModel.Branch
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState

internal class WhenComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory
) : ComponentRenderer {

    /**
     * Entry point used through ComponentRenderer; the cast throws ClassCastException for any model
     * that is not a Branch.
     */
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        isLastOffer: Boolean,
        offerState: OfferUiState,
        isLastComponent: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) = Render(
        model as Branch,
        modifier,
        isLastOffer,
        offerState,
        isLastComponent,
        offerIndex,
        onEventSent
    )

    @Composable
    internal fun Render(
        model: Branch,
        modifier: Modifier,
        isLastOffer: Boolean,
        offerState: OfferUiState,
        isLastComponent: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // Recomputed on each recomposition from the predicates, offer index, last-component flag
        // and offer state; a change re-keys both the remembered flag and the effect below.
        val isVisible = evaluate(model.predicates, offerIndex, isLastComponent, offerState)
        // Without transitions the children are shown at once; otherwise they become visible after the first composition.
        var shouldShowInitially by remember(isVisible) {
            mutableStateOf(
                isVisible
                    && model.transition.enter == EnterTransition.None
                    && model.transition.exit == ExitTransition.None
            )
        }

        // Turning the flag from false to true after composition lets AnimatedVisibility see a
        // hidden-to-visible change and run the enter transition; when isVisible becomes false, the
        // re-keyed remember starts at false and the exit transition runs.
        LaunchedEffect(isVisible) {
            if (isVisible && !shouldShowInitially) {
                shouldShowInitially = true
            }
        }

        model.children.forEach {
            if (it != null) {
                // The caller's modifier goes on this wrapper, while the child renders with a bare
                // Modifier.
                AnimatedVisibility(
                    modifier = Modifier.then(modifier),
                    visible = shouldShowInitially,
                    enter = model.transition.enter,
                    exit = model.transition.exit,
                ) {
                    modifierFactory.createModifierResult(
                        modifier = it.secondary,
                        offerIndex = offerIndex,
                        isLastOffer = isLastOffer,
                        filterWhen = null
                    )
                    factory.renderModel(
                        model = it,
                        modifier = Modifier,
                        isLastOffer = isLastOffer,
                        offerState = offerState,
                        isLastComponent = isLastComponent,
                        offerIndex = offerIndex,
                        events = onEventSent
                    )
                }
            }
        }
    }
}
