/*
 * Renders a static link as a button. The generic Render casts the model to ComponentModel.Video
 * and forwards to the typed Render. The typed Render builds a remembered click handler that sends
 * a UrlSelected event, then passes it to renderButton along with both factories. The
 * displayHorizontal flag travels as selected and then as isCatalogEnabled.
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

internal class StaticLinkComponent(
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
        // This throws ClassCastException if a renderer of another model type is routed here.
        val staticLinkModel = model as ComponentModel.Video
        Render(
            model = staticLinkModel,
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
        model: ComponentModel.Video,
        modifier: Modifier,
        enabled: Boolean,
        offerState: OfferUiState,
        selected: Boolean,
        index: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit
    ) {
        // Pressing the link reports its url and how it should be opened
        val optOutEvent = remember(onEventSent, model) {
            {
                // The event carries model.height and model.eventHandling as its two arguments.
                onEventSent(LayoutContract.LayoutEvent.UrlSelected(model.height, model.eventHandling))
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
