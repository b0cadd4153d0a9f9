/*
 * Draws a catalog entry as a button whose click becomes an instant-purchase event. The general
 * Render narrows the model to the catalog subtype and forwards every argument to the typed Render.
 * The typed Render gives renderButton a click lambda that sends CartItemInstantPurchaseSelected
 * only when the model yields a non-null action payload.
 */
package button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import app.component.ComponentRenderer
import app.component.LayoutUiModelFactory
import app.modifier.ComponentModel

/**
 * Renders a catalog button. A click sends the model's action payload, if it has one.
 */
internal class CatalogResponseComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory
) : ComponentRenderer {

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
        // The cast throws ClassCastException for any other model subtype, so callers must route
        // only catalog models to this renderer.
        Render(
            modifier = modifier,
            model = model as ComponentModel.CatalogComponentModel,
            isSelected = isSelected,
            offerState = offerState,
            isEnabled = isEnabled,
            offerIndex = offerIndex,
            onEventSent = onEventSent
        )
    }

    @Composable
    fun Render(
        model: ComponentModel.CatalogComponentModel,
        modifier: Modifier,
        isSelected: Boolean,
        offerState: OfferUiState,
        isEnabled: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // The caller's isEnabled is passed on as isCatalogEnabled, while isEnabled is fixed to
        // true.
        renderButton(
            model = model,
            factory = factory,
            modifierFactory = modifierFactory,
            modifier = modifier,
            offerState = offerState,
            isCatalogEnabled = isEnabled,
            offerIndex = offerIndex,
            isEnabled = true,
            onEventSent = onEventSent,
            onClick = remember(model, onEventSent) {
                {
                    // remember keys the lambda on model and onEventSent, so the same instance is
                    // reused across recompositions until either changes. The payload itself is
                    // read at click time, not at composition.
                    model.actionPayload()?.let {
                        onEventSent(LayoutEvent.CartItemInstantPurchaseSelected(it))
                    }
                }
            }
        )
    }
}
