/*
 * A single composable contract that every component type implements. Each implementation casts
 * model to its own subtype and draws it.
 */
package app.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.modifier.ComponentModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Draws one kind of ComponentModel (registered in LayoutUiModelFactory).
 */
interface ComponentRenderer {
    /**
     * Implementations put the caller's modifier after their own styles, and events go out only
     * through onEventSent.
     */
    @Composable
    fun Render(
        model: ComponentModel,
        modifier: Modifier,
        isLastOffer: Boolean,
        offerState: OfferUiState,
        isLastComponent: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit,
    )
}
