/*
 * Draws the shared clickable container for button-like components. Press state comes from its own
 * interaction source, and the modifier factory turns it into the matching styles. Each child model
 * is rendered through the layout factory with the same offer state, index and event callback.
 */
package button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.component.LayoutUiModelFactory
import app.modifier.ContainerModifierBase
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * The clickable container every button-like component draws: its styles (the pressed style while
 * pressed) around its children; a click runs onClick when isEnabled.
 */
@Composable
internal fun renderButton(
    model: ContainerModifierBase,
    factory: LayoutUiModelFactory,
    modifierFactory: ModifierFactory,
    modifier: Modifier,
    offerState: OfferUiState,
    offerIndex: Int,
    isCatalogEnabled: Boolean,
    isEnabled: Boolean = true,
    onClick: () -> Unit,
    onEventSent: (LayoutEvent) -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // True while pressed; each change recomposes, so the styles are rebuilt with the pressed flag.
    val isPressed by interactionSource.collectIsPressedAsState()
    val styled = modifierFactory.createModifier(
        model.primary, model.layout, offerIndex, isCatalogEnabled, false, offerState, isPressed,
    )
    // indication = null drops the default ripple, so the pressed look comes only from the styled
    // modifier; when disabled, clicks are ignored.
    Box(
        modifier = modifier
            .clickable(interactionSource, indication = null, enabled = isEnabled, role = Role.Button, onClick = onClick)
            .then(styled),
    ) {
        // Children get a plain Modifier, so the caller's modifier applies only to the box.
        model.children.forEach { child ->
            factory.renderModel(child, Modifier, isCatalogEnabled, offerState, false, offerIndex, onEventSent)
        }
    }
}
