package app.component

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier

import app.modifier.ComponentModel
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.OfferUiState

class BoxComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComponentRenderer {
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        isInteractive: Boolean,
        offerState: OfferUiState,
        isVisible: Boolean,
        index: Int,
        onEventSent: (ViewInteractionPayload.InteractPayload) -> Unit
    ) {
        // Any model that is not a BoxModel fails here with a ClassCastException; this renderer is
        // only valid for box components.
        Render(model as ComponentModel.BoxModel, modifier, isInteractive, offerState, isVisible, index, onEventSent)
    }
    @Composable
    fun Render(
        model: ComponentModel.BoxModel,
        modifier: Modifier,
        isInteractive: Boolean,
        offerState: OfferUiState,
        isVisible: Boolean,
        index: Int,
        onEventSent: (ViewInteractionPayload.InteractPayload) -> Unit,
    ) {
        // This first styling pass is used only for its horizontal and vertical bias, which sets
        // the default alignment of every child.
        val modifierResult = modifierFactory.apply(
            componentStyling = model.styling,
            viewIndex = index,
            isInteractiveMode = isInteractive,
        )
        // The caller's modifier is chained after the styled one, so its constraints apply on top
        // of this component's own styling.
        val finalModifier = modifierFactory.apply(
            baseStyle = model.baseStyle,
            interactivityModifier = model.interactions,
            viewIndex = index,
            isInteractiveMode = isInteractive,
            isVisibilityOrWhenConditionMet = isVisible,
            offerState = offerState,
        ).then(modifier)

        Box(
            modifier = finalModifier,
            contentAlignment = BiasAlignment(modifierResult.horizontalBias, modifierResult.verticalBias),
        ) {
            for (child in model.children) {
                // Null children are skipped and do not stop the remaining children from rendering.
                if (child == null) continue
                val styledChild = resolveComponentModel(child)
                var childModifier: Modifier = Modifier
                // A child with its own alignment value is placed by that bias on both axes
                val alignSelf = modifierFactory.apply(
                    componentStyling = styledChild.styling,
                    viewIndex = index,
                    isInteractiveMode = isInteractive,
                ).alignSelf
                if (alignSelf != null) {
                    // A single alignSelf value feeds both axes, so 1.0 places the child at
                    // bottom-end and -1.0 at top-start.
                    childModifier = childModifier.then(Modifier.align(BiasAlignment(alignSelf, alignSelf)))
                }
                // The unresolved child model is passed on, and each child reuses the parent's
                // index.
                factory.CreateComposable(
                    model = child,
                    modifier = childModifier,
                    isInteractive = isInteractive,
                    offerState = offerState,
                    isVisible = isVisible,
                    index = index,
                    onEventSent = onEventSent
                )
            }
        }
    }
}
