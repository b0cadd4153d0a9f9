/*
 * Draws a close button that reports a close without dismissal. The general Render narrows the
 * model to the close subtype and forwards all arguments to the typed Render. The typed Render adds
 * an accessibility label and gives renderButton a click lambda that always sends CloseSelected
 * with isDismissed false.
 */
package button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import app.component.ComponentRenderer
import app.component.LayoutUiModelFactory
import app.modifier.ComponentModel

internal class CloseButtonComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory
) : ComponentRenderer {

    @Suppress("LongParameterList")
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        isSelected: Boolean,
        offerState: OfferUiState,
        isEnabled: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // The cast throws ClassCastException unless the model is a CloseComponentModel, so only
        // close models may be routed here.
        Render(
            modifier = modifier,
            model = model as ComponentModel.CloseComponentModel,
            isSelected = isSelected,
            offerState = offerState,
            isEnabled = isEnabled,
            offerIndex = offerIndex,
            onEventSent = onEventSent
        )
    }

    @Suppress("LongParameterList")
    @Composable
    fun Render(
        model: ComponentModel.CloseComponentModel,
        modifier: Modifier,
        isSelected: Boolean,
        offerState: OfferUiState,
        isEnabled: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // The semantics are added to the incoming modifier rather than replacing it, so the
        // caller's modifiers are kept alongside the fixed accessibility label.
        val semanticsModifier = modifier.semantics {
            contentDescription = "Close"
        }

        // The caller's isEnabled travels as isCatalogEnabled and isEnabled is fixed to true. The
        // click lambda is remembered against onEventSent alone, since it reads nothing from the
        // model.
        renderButton(
            model = model,
            factory = factory,
            modifierFactory = modifierFactory,
            modifier = semanticsModifier,
            offerState = offerState,
            offerIndex = offerIndex,
            isCatalogEnabled = isEnabled,
            isEnabled = true,
            onClick = remember(onEventSent) {
                { onEventSent(LayoutEvent.CloseSelected(isDismissed = false)) }
            },
            onEventSent = onEventSent
        )
    }
}
