/*
 * Draws a creative response option as a button, unless the option's action is an external payment
 * trigger. The general Render narrows the model to the creative subtype. The typed Render reads
 * creativeResponse and checks its payload metadata with isNotExternalPayment before calling
 * renderButton. A click builds a ResponseOptionSelected event from the current offer index, the
 * model's link mode and the response's action payload.
 */
package button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import app.component.ComponentRenderer
import app.component.LayoutUiModelFactory
import app.modifier.ActionType
import app.modifier.ComponentModel
import payload.ActionPayload
import payload.MetadataKey

/**
 * Renders nothing when the model has no creative response or its action is an
 * external payment trigger. Otherwise a click sends the selected response option.
 */
internal class CreativeResponseComponent(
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
        // The cast throws ClassCastException for any model that is not a CreativeComponentModel.
        Render(
            modifier = modifier,
            model = model as ComponentModel.CreativeComponentModel,
            isSelected = isSelected,
            offerState = offerState,
            isEnabled = isEnabled,
            offerIndex = offerIndex,
            onEventSent = onEventSent
        )
    }

    @Composable
    fun Render(
        model: ComponentModel.CreativeComponentModel,
        modifier: Modifier,
        isSelected: Boolean,
        offerState: OfferUiState,
        isEnabled: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        model.creativeResponse?.let {
            if (it.actionPayload().isNotExternalPayment()) {
                // The event carries offerState.currentOfferIndex rather than the offerIndex
                // parameter, and the payload is read again from the response at click time.
                model.creativeResponse?.let { response ->
                    renderButton(
                        model = model,
                        factory = factory,
                        modifierFactory = modifierFactory,
                        modifier = modifier,
                        offerState = offerState,
                        isCatalogEnabled = isEnabled,
                        offerIndex = offerIndex,
                        onEventSent = onEventSent,
                        onClick = {
                            onEventSent(
                                LayoutEvent.ResponseOptionSelected(
                                    offerState.currentOfferIndex,
                                    model.linkMode,
                                    response.actionPayload()
                                )
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Visibility depends on one metadata entry, keyed by the ActionType class and the name
     * "action". A missing entry becomes null, which differs from ExternalPaymentTrigger, so a
     * payload without that entry counts as not external and the button is shown.
     */
    private fun ActionPayload.isNotExternalPayment(): Boolean =
        metadata().let {
            // The nullable cast throws ClassCastException if the entry exists but holds a value of
            // another type.
            it[MetadataKey(ActionType::class.java, "action")] as ActionType?
        } != ActionType.ExternalPaymentTrigger
}
