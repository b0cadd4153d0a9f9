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
    override fun render(
        model: ComponentModel,
        modifier: Modifier,
        enabled: Boolean,
        state: OfferUiState,
        displayHorizontal: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit
    ) {
        // Throws ClassCastException if this renderer is handed any other model type.
        val staticLinkModel = model as ComponentModel.StaticLinkModel
        // displayHorizontal is passed on as the selected flag.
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
        model: ComponentModel.StaticLinkModel,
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
                onEventSent(LayoutContract.LayoutEvent.UrlSelected(model.url, model.linkOpenTarget))
            }
        }
        // The link behaves as a button; the url event is sent in place of the button's usual
        // opt-out action.
        ButtonComponent.renderButton(
            model = model,
            factory = factory,
            modifierFactory = modifierFactory,
            modifier = modifier,
            state = offerState,
            selected = selected,
            index = index,
            onEventSent = onEventSent,
            optOutEvent = optOutEvent
        )
    }
}
