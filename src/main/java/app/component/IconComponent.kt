/*
 * Renders an icon as a Text whose displayed text and style come from the ModifierFactory, which is
 * given the icon font key. The interface Render casts the generic model to a Selector and
 * delegates to the typed Render. The typed Render builds the text style first and then the
 * modifier chain for the Text.
 */
package app.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import app.modifier.ComponentModel

internal class IconComponent(private val modifierFactory: ModifierFactory) : ComponentRenderer {
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        inEditMode: Boolean,
        offerState: OfferUiState,
        parentEventReporting: Boolean,
        parentIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // The cast throws ClassCastException for any model that is not a Selector, so only
        // Selector models may be routed to this renderer.
        Render(
            spec = model as ComponentModel.Selector,
            modifier = modifier,
            inEditMode = inEditMode,
            offerState = offerState,
            parentEventReporting = parentEventReporting,
            parentIndex = parentIndex,
            onEventSent = onEventSent
        )
    }

    @Composable
    fun Render(
        spec: ComponentModel.Selector,
        modifier: Modifier,
        inEditMode: Boolean,
        offerState: OfferUiState,
        parentEventReporting: Boolean,
        parentIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // An empty icon text renders nothing, so no text style is created and no modifier is
        // built.
        // A static icon's glyph is its key (name); a data icon's is the value looked up.
        val glyph = spec.key ?: spec.text.orEmpty()
        if (glyph.isNotEmpty()) {
            // Passing IconFontFamilyKey makes the factory build the style for the icon font; the
            // returned value and textStyle feed the Text below.
            val textStyle = modifierFactory.createTextStyle(
                glyph,
                spec.stateBlocks,
                null,
                parentIndex,
                parentEventReporting,
                offerState,
                IconFontFamilyKey
            )
            // The factory modifier built from the spec's primary and layout comes first, and the
            // caller's modifier is appended after it with then.
            Text(
                text = textStyle.value,
                modifier = modifierFactory.createModifier(
                    spec.primary,
                    spec.layout,
                    parentIndex,
                    inEditMode,
                    parentEventReporting,
                    offerState
                ).then(modifier),
                style = textStyle.textStyle
            )
        }
    }
}

/**
 * Key passed to createTextStyle to choose the icon font family.
 */
internal const val IconFontFamilyKey = "rokt-icons"
