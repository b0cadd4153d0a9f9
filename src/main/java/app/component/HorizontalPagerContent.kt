/*
 * Renders one carousel page. The instance holds the page list and the offer and layout context.
 * Compose calls it with a page index, and it looks up that page's image and hands it to the
 * component's factory together with the stored flags and event callback. A null image renders
 * nothing for that page.
 */
package app.component

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import app.modifier.ComponentModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import androidx.compose.ui.Modifier

/**
 * Horizontal pager content composable
 */
internal class HorizontalPagerContent(
    private val selectedUrlsWithPositions: List<Pair<Int, ComponentModel.Image?>>,
    private val component: DataImageCarouselComponent,
    private val isLastOffer: Boolean,
    private val state: OfferUiState,
    private val isLastComponent: Boolean,
    private val layoutIndex: Int,
    private val onEvent: (LayoutEvent) -> Unit,
) {
    /**
     * pageIndex must be within selectedUrlsWithPositions, or the list lookup throws.
     */
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        pageIndex: Int,
    ) {
        // Get the imageModel for this page
        val image = selectedUrlsWithPositions[pageIndex].second

        // A null entry leaves the page empty, with no placeholder or fallback drawn.
        if (image != null) {
            // Render the referenced component directly (carousel always uses image components)
            component.factory.renderModel(
                model = image,
                modifier = Modifier,
                isLastOffer = isLastOffer,
                offerState = state,
                isLastComponent = isLastComponent,
                offerIndex = layoutIndex,
                events = onEvent,
            )
        }
    }
}
