package app.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.modifier.ComponentModel
import com.raltetia.modelmapper.data.BindData
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Renders a text component: its bound value, styled by its text styles, inside its container
 * styles. A value bound to the offer position shows "n of m".
 */
class TextComponent(private val modifierFactory: ModifierFactory) : ComponentRenderer {
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        isLastOffer: Boolean,
        offerState: OfferUiState,
        isLastComponent: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit,
    ) {
        // Throws ClassCastException for any model but TextComponent.
        model as ComponentModel.TextComponent
        // Undefined draws nothing. For a position value, offer index 0 with last index 2 shows "1
        // of 3".
        val text = model.text.shownText(offerState) ?: return
        val styled = modifierFactory.createTextStyle(
            text, model.stateBlocks, model.conditionalTransitionTextStyles, offerIndex, isLastComponent, offerState,
        )
        // Shows the styled value, which the text style may have transformed.
        Text(
            text = styled.value,
            modifier = modifierFactory.createModifier(
                model.primary, model.layout, offerIndex, isLastOffer, isLastComponent, offerState,
            ).then(modifier),
            style = styled.textStyle,
            maxLines = styled.maxLines,
        )
    }
}

/** The text a bound value shows: the value itself, the offer position as "n of m", none when undefined. */
internal fun BindData.shownText(offerState: OfferUiState): String? = when (this) {
    is BindData.Value -> text
    is BindData.State -> "${offerState.currentOfferIndex + 1} of ${offerState.lastOfferIndex + 1}"
    // Undefined gives null, and the renderers draw nothing for it.
    BindData.Undefined -> null
}
