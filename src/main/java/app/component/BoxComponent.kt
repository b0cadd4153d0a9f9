/*
 * Renders a box layout model as a Compose Box. The generic Render casts the model and hands off to
 * the typed Render. The typed Render builds the container modifier and the content alignment from
 * the model's styling. It then renders each non-null child through the layout factory, adding an
 * align modifier when that child's own styling gives a self-alignment bias.
 */
package app.component

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier

import app.modifier.ComponentModel
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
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
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // Any model that is not a BoxModel makes this cast throw, so only box models may be routed
        // here.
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
        onEventSent: (LayoutEvent) -> Unit,
    ) {
        // Only the biases from this result are used: the arrangement bias is the horizontal bias
        // of the content alignment and the alignment bias is the vertical one, so -1f and 1f place
        // children bottom-start.
        val modifierResult = modifierFactory.createModifierResult(
            modifier = model.secondary,
            offerIndex = index,
            isLastOffer = isInteractive,
        )
        // The caller's modifier is chained after the factory-built one.
        val finalModifier = modifierFactory.createModifier(
            model.primary,
            model.layout,
            index,
            isInteractive,
            isVisible,
            offerState,
        ).then(modifier)

        Box(
            modifier = finalModifier,
            contentAlignment = BiasAlignment(modifierResult.arrangementBias, modifierResult.alignmentBias),
        ) {
            for (child in model.layoutSchemas) {
                // Null entries are skipped and leave no placeholder.
                if (child == null) continue
                // The unwrapped model is used only to read styling; the original child is what
                // gets rendered.
                val styledChild = unwrapModel(child)
                var childModifier: Modifier = Modifier
                // A child with its own alignment value is placed by that bias on both axes
                val alignSelf = modifierFactory.createModifierResult(
                    modifier = styledChild.secondary,
                    offerIndex = index,
                    isLastOffer = isInteractive,
                ).selfAlignmentBias
                // With no self bias, the child falls back to the Box content alignment; a bias of
                // 1f puts it at bottom-end.
                if (alignSelf != null) {
                    childModifier = childModifier.then(Modifier.align(BiasAlignment(alignSelf, alignSelf)))
                }
                // Every child gets the same index, offer state, visibility and event callback as
                // the box.
                factory.renderModel(
                    child,
                    childModifier,
                    isInteractive,
                    offerState,
                    isVisible,
                    index,
                    onEventSent
                )
            }
        }
    }
}
