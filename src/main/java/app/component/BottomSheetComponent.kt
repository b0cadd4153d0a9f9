/*
 * Draws a modal bottom sheet: a full-screen Box takes taps on the backdrop, and the sheet is drawn
 * at its bottom edge by the factory. The sheet's own empty tap detector stops taps on it from
 * reaching the Box. Closing goes only through onEventSent, which gets CloseSelected(true) from
 * back or from a backdrop tap.
 */
package app.component

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import app.modifier.ComponentModel
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * A bottom sheet: its content across the bottom of the screen. Back, and a tap above the sheet
 * when the layout allows the backdrop to close it, send CloseSelected(true).
 */
internal class BottomSheetComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComponentRenderer {
    /**
     * The modifier passed in is applied last in the sheet's chain, after the sheet's own styles
     * and full width.
     */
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
        // Throws ClassCastException when any other model is passed; after it, the
        // BottomSheetSchema fields can be read directly.
        model as ComponentModel.BottomSheetSchema
        // Takes the system back press while this sheet is in composition.
        BackHandler { onEventSent(LayoutEvent.CloseSelected(true)) }
        // Filling the screen lets taps anywhere outside the sheet reach this Box, and BottomCenter
        // puts the sheet at the bottom edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(model.lazySerializer) {
                    // Keyed on the same flag it reads, so the detector restarts with the new model
                    // when the flag changes; while it is false, taps are still consumed but send
                    // nothing.
                    detectTapGestures(onTap = { if (model.lazySerializer) onEventSent(LayoutEvent.CloseSelected(true)) })
                },
            contentAlignment = Alignment.BottomCenter,
        ) {
            val sheet = modifierFactory
                .createModifier(model.primary, model.layout, offerIndex, isLastOffer, isLastComponent, offerState)
                .fillMaxWidth()
                // Taps on the sheet itself never reach the backdrop.
                .pointerInput(Unit) { detectTapGestures { } }
                .then(modifier)
            // The child gets the same offer arguments and onEventSent, so its events go to the
            // same handler as the sheet's close events.
            factory.renderModel(model.bottomSheet, sheet, isLastOffer, offerState, isLastComponent, offerIndex, onEventSent)
        }
    }
}
