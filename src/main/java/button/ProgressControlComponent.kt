/*
 * Draws a pager button that moves the visible offer window one page forward or back. The current
 * and last page numbers are derived from offerState and remembered until their inputs change. The
 * click lambda compares them and, when a move is possible, sends LayoutVariantNavigated with the
 * index shifted by viewableItems; otherwise it sends nothing.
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
import app.modifier.NavigationDirection
import kotlin.math.ceil
import kotlin.math.floor

internal class ProgressControlComponent(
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
        // The cast throws ClassCastException for any model other than a ProgressComponentModel.
        Render(
            modifier = modifier,
            model = model as ComponentModel.ProgressComponentModel,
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
        model: ComponentModel.ProgressComponentModel,
        modifier: Modifier,
        isSelected: Boolean,
        offerState: OfferUiState,
        isEnabled: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        val currentPage = remember(
            offerState.currentOfferIndex,
            offerState.viewableItems
        ) {
            // Rounding up puts a partly advanced window on the next page: currentOfferIndex 3 with
            // viewableItems 2 gives ceil(1.5) = 2. The division is done in Double, so
            // viewableItems 0 raises no ArithmeticException.
            ceil(offerState.currentOfferIndex / offerState.viewableItems.toDouble()).toInt()
        }

        // lastPage rounds lastOfferIndex down, so the page that shows the last offer is the
        // last page; with viewableItems 2 and lastOfferIndex 5 it is 2.
        val lastPage = remember(
            offerState.lastOfferIndex,
            offerState.viewableItems
        ) {
            floor(offerState.lastOfferIndex / offerState.viewableItems.toDouble()).toInt()
        }

        // The click lambda is rebuilt whenever the model, either page, onEventSent or offerState
        // changes, so a click uses the page numbers of the latest composition.
        renderButton(
            model = model,
            factory = factory,
            modifierFactory = modifierFactory,
            modifier = modifier,
            offerState = offerState,
            offerIndex = offerIndex,
            isCatalogEnabled = isEnabled,
            isEnabled = true,
            onClick = remember(model, currentPage, lastPage, onEventSent, offerState) {
                {
                    // Any direction other than Forward takes the backward branch. As a forward
                    // example, take viewableItems 2 and lastOfferIndex 5. At currentOfferIndex 2,
                    // currentPage 1 is below lastPage 2, so index 4 is sent. At index 4,
                    // currentPage 2 equals lastPage and the click does nothing.
                    if (model.progressionDirection == NavigationDirection.Forward) {
                        if (currentPage < lastPage) {
                            onEventSent(
                                LayoutEvent.LayoutVariantNavigated(
                                    offerState.currentOfferIndex + offerState.viewableItems
                                )
                            )
                        }
                    } else {
                        // Backward moves stop on page 0. At currentOfferIndex 4 with viewableItems
                        // 2, currentPage 2 leads to index 2, while index 0 gives page 0 and no
                        // event.
                        if (currentPage > 0) {
                            onEventSent(
                                LayoutEvent.LayoutVariantNavigated(
                                    offerState.currentOfferIndex - offerState.viewableItems
                                )
                            )
                        }
                    }
                }
            },
            onEventSent = onEventSent
        )
    }
}
