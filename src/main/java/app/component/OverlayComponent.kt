/*
 * Draws a full-screen overlay: a padded, colored box holds a focusable Popup, and the Popup
 * renders one child model through the shared factory. Alignment biases come from modifierFactory.
 * A back press sends CloseSelected(true). A tap on the backdrop sends it too, but only when
 * model.lazySerializer is true. A remembered dismissed flag persists across recompositions between
 * these close paths.
 */
package app.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.gestures.detectPointerEvents
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import app.modifier.ComponentModel
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent.CloseSelected
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Child rendering goes through factory. Modifier results and the background color come from
 * modifierFactory.
 */
internal class OverlayComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComponentRenderer {

    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        visible: Boolean,
        offerState: OfferUiState,
        highlighted: Boolean,
        index: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // The unchecked cast means callers must pass a ComponentModel.OverlaySchema. Any other
        // model throws ClassCastException.
        renderOverlay(
            model = model as ComponentModel.OverlaySchema,
            modifier = modifier,
            visible = visible,
            offerState = offerState,
            highlighted = highlighted,
            index = index,
            onEventSent = onEventSent,
        )
    }

    /**
     * Renders an overlay component backed by [ComponentModel.Overlay].
     *
     * The child is shown inside a full-screen [Popup] placed over a background box, and the
     * dismissed state is kept with [remember] so the close event is sent only once on dismiss.
     */
    @Composable
    @Suppress("LongMethod")
    fun renderOverlay(
        model: ComponentModel.OverlaySchema,
        modifier: Modifier,
        visible: Boolean,
        offerState: OfferUiState,
        highlighted: Boolean,
        index: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Both close paths set this flag, and it survives recomposition for as long as the overlay
        // stays in the composition.
        var dismissed by remember { mutableStateOf(false) }
        // Only the arrangement and alignment biases are read from this result, for the inner Box's
        // content alignment.
        val selfModifiers = modifierFactory.createModifierResult(
            model.secondary,
            index,
            visible,
        )
        // Computed once for the lifetime of this composition
        val insetsModifier = remember {
            // System bar padding keeps the overlay's content clear of the status and navigation bars.
            Modifier.systemBarsPadding()
        }
        // The size comes before the inset padding, so the box fills the screen and then shrinks
        // its content area by the system bars.
        val baseModifier = Modifier.fillMaxSize().then(insetsModifier)
        // A null color falls back to Color.Transparent below.
        val backgroundColor = modifierFactory.createBackgroundColor(
            model.primary,
            index,
            visible,
            highlighted,
        )
        // Because the background follows the padding, the color is drawn only inside the padded
        // area and not behind the system bars. The caller's modifier comes last, so it acts within
        // that area.
        val combined = baseModifier
            .then(Modifier.background(backgroundColor ?: Color.Transparent))
            .then(modifier)

        Box(modifier = combined) {
            // Clicks outside are ignored and the Popup is focusable, so a back press is what
            // reaches onDismissRequest here.
            Popup(
                alignment = Alignment.TopStart,
                onDismissRequest = {
                    if (!dismissed) {
                        // The flag is set before the event is sent, so a repeated request is
                        // dropped.
                        dismissed = true
                        onEventSent(CloseSelected(true))
                    }
                },
                properties = PopupProperties(
                    focusable = true,
                    dismissOnBackPress = true,
                    dismissOnClickOutside = false,
                ),
            ) {
                // The inner Box fills the Popup, so any tap the child does not consume lands on
                // this backdrop. BiasAlignment(arrangementBias, alignmentBias) is (horizontal,
                // vertical). For example, (0f, 1f) places the child at bottom center.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            detectTapGestures(onTap = {
                                if (model.lazySerializer) {
                                    dismissed = true
                                    onEventSent(CloseSelected(true))
                                }
                            })
                        }
                        .animateContentSize(),
                    contentAlignment = BiasAlignment(selfModifiers.arrangementBias, selfModifiers.alignmentBias),
                ) {
                    val childModel = model.children
                    // The child's own secondary model gives its alignment, using the same index
                    // and visibility as the parent.
                    val childModifiers = modifierFactory.createModifierResult(
                        childModel.secondary,
                        index,
                        visible,
                    )
                    // A non-null bias aligns the child vertically and keeps it horizontally
                    // centered. For example, -1f gives top center. When the bias is null, the
                    // Box's contentAlignment applies.
                    val alignModifier = childModifiers.selfAlignmentBias?.let {
                        Modifier.then(Modifier.align(BiasAlignment(0f, it)))
                    } ?: Modifier
                    // Taps on the child are handled here so they do not reach the backdrop
                    factory.renderModel(
                        childModel,
                        Modifier
                            .pointerInput(Unit) {
                                // The handler does nothing. Keying pointerInput on Unit keeps the
                                // detector running across recompositions.
                                detectPointerEvents(PointerEventPass.Main, true) {}
                            }
                            .then(alignModifier),
                        visible,
                        offerState,
                        highlighted,
                        index,
                        onEventSent,
                    )
                }
            }
        }
    }
}
