/*
 * Renders a button that toggles a custom state value. The generic Render casts the model to
 * ComponentModel.CustomState and forwards to the typed Render. The typed Render reads the current
 * value for model.key from offerState.customState when clicked and sends a SetCustomState event
 * with the flipped value. It then hands the click handler to renderButton.
 */
package button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.component.ComponentRenderer
import app.component.LayoutUiModelFactory
import app.modifier.ComponentModel
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

internal class ToggleButtonStateTriggerComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory
) : ComponentRenderer {

    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        enabled: Boolean,
        state: OfferUiState,
        displayHorizontal: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit
    ) {
        // This throws ClassCastException if the model is not CustomState.
        val toggleButtonStateTriggerModel = model as ComponentModel.CustomState
        Render(
            model = toggleButtonStateTriggerModel,
            modifier = modifier,
            enabled = enabled,
            offerState = state,
            selected = displayHorizontal,
            index = offerIndex,
            onEventSent = onEventSent
        )
    }

    @Composable
    fun Render(
        model: ComponentModel.CustomState,
        modifier: Modifier,
        enabled: Boolean,
        offerState: OfferUiState,
        selected: Boolean,
        index: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit
    ) {
        // Flips the custom state stored under the model's key between 0 and 1
        val optOutEvent = remember(offerState, model, onEventSent) {
            {
                // A missing key counts as 0. A non-numeric stored value throws ClassCastException.
                // A fractional value is truncated, so 1.0 becomes 1.
                val buttonToggleValue = (offerState.customState.getOrDefault(model.key, 0) as Number).toInt()
                // Only exactly 0 becomes 1; every other value, for example 2 or -1, becomes 0.
                val buttonToggleValueUpdated = if (buttonToggleValue == 0) 1 else 0
                // Nothing is written locally, so the new value shows only once a new offerState
                // comes back through recomposition.
                onEventSent(
                    LayoutContract.LayoutEvent.SetCustomState(
                        model.key,
                        buttonToggleValueUpdated
                    )
                )
            }
        }
        renderButton(
            model = model,
            factory = factory,
            modifierFactory = modifierFactory,
            modifier = modifier,
            offerState = offerState,
            isCatalogEnabled = selected,
            offerIndex = index,
            onEventSent = onEventSent,
            onClick = optOutEvent
        )
    }
}
