package app.component

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.modifier.ComponentModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import androidx.compose.ui.Modifier

/**
 * Horizontal pager content composable
 */
private class HorizontalPagerContent(
    private val selectedUrlsWithPositions: List<Pair<Int, ComponentModel.Image?>>,
    private val component: DataImageCarouselComponent,
    private val isDarkMode: Boolean,
    private val state: OfferUiState,
    private val isSandboxMode: Boolean,
    private val layoutIndex: Int,
    private val onEvent: (LayoutEvent) -> Unit,
    private val dirty: Int
) :
    Function4<PagerScope, Int, Composer?, Int, Unit> {
    /**
     * Renders one page; pageIndex must be a valid index into selectedUrlsWithPositions or the
     * lookup throws.
     */
    override fun invoke(
        pagerScope: PagerScope,
        pageIndex: Int,
        `$composer`: Composer?,
        `$changed`: Int
    ) {
        // Start and end are both guarded by isTraceInProgress so the trace section stays paired.
        if (isTraceInProgress()) {
            traceEventStart(
                720856606,
                `$changed`,
                -1,
                "com.raltetia.roktux.component.DataImageCarouselComponent.Render.<anonymous>.<anonymous> (DataImageCarouselComponent.kt:127)"
            )
        }
        // Get the imageModel for this page
        val image = selectedUrlsWithPositions[pageIndex].second

        // A null image leaves this page blank instead of failing.
        if (image != null) {
            // Render the referenced component directly (carousel always uses image components)
            component.factory.render(
                model = image,
                modifier = Modifier,
                isDarkMode = isDarkMode,
                state = state,
                isSandboxMode = isSandboxMode,
                layoutIndex = layoutIndex,
                onEvent = onEvent,
                `$composer` = `$composer`,
                // Pass on the outer change flags; the modifier is always static
                `$changed` = (dirty and 0x380) or 0x30 or (dirty and 0x1c00) or (0xe000 and dirty) or
                    (0x70000 and dirty) or (dirty and 0x380000)
            )
        }
        // Closes the trace section opened above, only when tracing is active.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
