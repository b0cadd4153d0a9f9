/*
 * Draws an auto-advancing image carousel. The ComponentModel overload casts and forwards to the
 * typed overload. That overload picks and sorts the theme's images, preloads them, opens a pager
 * on the stored page and starts a loop that moves it. It then draws one story indicator per page.
 * IndicatorItemComponent draws each indicator, and only the current one gets an animated fill. The
 * pager's currentPage is read during composition, so the indicators redraw each time the page
 * changes.
 */
package app.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import app.modifier.ComponentModel
import coil.imageLoader
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Renders a [ComponentModel.ImageState]: the offer's images one page at a time, moving on by
 * itself every duration (the shown page, 1-based, kept in the custom state under customStateKey),
 * with story indicators whose current one fills across the duration.
 */
internal class DataImageCarouselComponent(
    val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComponentRenderer {

    /**
     * Throws ClassCastException when the model is not an ImageState.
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
    ) = Render(
        model = model as ComponentModel.ImageState,
        modifier = modifier,
        isLastOffer = isLastOffer,
        offerState = offerState,
        isLastComponent = isLastComponent,
        offerIndex = offerIndex,
        onEventSent = onEventSent,
    )

    /**
     * Each step is keyed so it redoes its work only when its input changes: the URL list on model
     * or theme, pages on the list, the loop on the pager state.
     */
    @Composable
    @Suppress("LongMethod")
    fun Render(
        model: ComponentModel.ImageState,
        modifier: Modifier,
        isLastOffer: Boolean,
        offerState: OfferUiState,
        isLastComponent: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit,
    ) {
        // Read once here so a theme switch is a remember key and picks the other set of URLs.
        val isDarkMode = isDarkMode()
        // Images in page order with the URL for the theme; images without one are left out
        val selectedUrls = remember(model, isDarkMode) {
            // Any entry the mapper returns null for is dropped, and the comparator sets the page
            // order.
            model.images.entries.mapNotNull(NonEmptyEntryMapper(isDarkMode)).sortedWith(IndexComparator())
        }
        val context = LocalContext.current
        // The context's Coil image loader, handed to the preload so its requests go through the
        // loader that draws the images.
        val imageLoader = context.imageLoader
        // Preload every image so paging does not wait on the network
        LaunchedEffect(selectedUrls) {
            // Launched before the empty check, so the effect also starts for an empty list; it
            // starts again only when selectedUrls changes.
            preloadImages(selectedUrls.map(EntryToPairMapper()), context, imageLoader)
        }
        // Nothing is drawn without images, and this return keeps the coerceIn below from getting
        // an empty range.
        if (selectedUrls.isEmpty()) return
        // Only first and second of each entry are kept.
        val pages = remember(selectedUrls) { selectedUrls.map { it.first to it.second } }

        // The stored page is 1-based; the carousel opens on it (page 1 when nothing is stored).
        val initialPage = remember(pages) {
            ((offerState.customState[model.customStateKey] ?: 1) - 1).coerceIn(0, pages.lastIndex)
        }
        // The pager opens on the stored 1-based page turned into an index: a stored 3 with 5 pages
        // opens index 2, a stored 9 opens index 4, and no stored value opens index 0.
        val pagerState = rememberPagerState(initialPage, pageCount = PageCountProvider(pages))
        LaunchedEffect(pagerState) {
            // The loop runs in the effect's coroutine, so it stops when the carousel leaves
            // composition or gets a new pager state.
            startAutoScrollLoop(initialPage, pagerState, onEventSent, model)
        }

        // Only its two biases are used, as the Box's horizontal and vertical content alignment.
        val containerProperties = modifierFactory.createModifierResult(model.secondary, offerIndex, isLastOffer)
        // Pager and indicators share this Box, so the indicator Row is drawn over the pages.
        Box(
            modifier = modifierFactory.createModifier(
                model.primary,
                model.layout,
                offerIndex,
                isLastOffer,
                isLastComponent,
                offerState,
            ).then(modifier),
            contentAlignment = BiasAlignment(containerProperties.arrangementBias, containerProperties.alignmentBias),
        ) {
            // Built once per composition and called with the pager scope and page index for each
            // page.
            val pageContent = HorizontalPagerContent(
                pages,
                this@DataImageCarouselComponent,
                isLastOffer,
                offerState,
                isLastComponent,
                offerIndex,
                onEventSent,
            )
            // User swipes are off, so the page changes only when something scrolls the pager
            // state.
            HorizontalPager(state = pagerState, userScrollEnabled = false) { page -> pageContent(this, page) }

            // Page indicators, drawn only with a default indicator style
            val defaultIndicator = model.indicator
            // A single page, or no default indicator style, draws no indicators.
            if (pages.size > 1 && defaultIndicator != null) {
                // A missing indicator container passes null styles to the factory.
                val indicatorProperties =
                    modifierFactory.createModifierResult(model.progressIndicatorContainer?.secondary, offerIndex, isLastOffer)
                // A self-alignment bias places the Row vertically with horizontal bias 0, which is
                // centred; without one, the Box's content alignment places it.
                val alignModifier = indicatorProperties.selfAlignmentBias?.let {
                    Modifier.align(BiasAlignment(0f, it))
                } ?: Modifier
                // Merging and then clearing the semantics gives the indicators one empty
                // accessibility node.
                Row(
                    modifier = modifierFactory.createModifier(
                        model.progressIndicatorContainer?.primary,
                        null,
                        offerIndex,
                        isLastOffer,
                        isLastComponent,
                        offerState,
                    ).then(alignModifier)
                        .semantics(mergeDescendants = true) {}
                        .clearAndSetSemantics {},
                    horizontalArrangement = indicatorProperties.horizontalArrangement,
                    verticalAlignment = BiasAlignment.Vertical(indicatorProperties.alignmentBias),
                ) {
                    // Example: 4 pages on page 2 gives indicators 0 and 1 the seen style,
                    // indicator 2 the active style and indicator 3 the default style.
                    repeat(pages.size) { index ->
                        // Indicators before the shown page count as seen, the one at it is active;
                        // styles fall back in order active, seen, default.
                        val indicator = when {
                            // currentPage is read during composition, so each page change
                            // recomposes this loop.
                            index < pagerState.currentPage -> model.seenIndicator ?: defaultIndicator
                            index == pagerState.currentPage ->
                                model.activeIndicator ?: model.seenIndicator ?: defaultIndicator
                            else -> defaultIndicator
                        }
                        // Null weight leaves the indicator without a weight modifier, so it takes
                        // only its own width.
                        val weight = modifierFactory.createModifierResult(
                            indicator.secondary ?: defaultIndicator.secondary,
                            offerIndex,
                            isLastOffer,
                        ).weight
                        // duration is shared by every indicator, but only the selected one
                        // animates with it.
                        IndicatorItemComponent(
                            model = indicator,
                            defaultModel = defaultIndicator,
                            selected = index == pagerState.currentPage,
                            duration = model.duration,
                            modifier = weight?.let { Modifier.weight(it) } ?: Modifier,
                            isLastOffer = isLastOffer,
                            isLastComponent = isLastComponent,
                            offerIndex = offerIndex,
                            offerState = offerState,
                        )
                    }
                }
            }
        }
    }

    /**
     * When selected, the outer Box uses the default style so it serves as the track; otherwise the
     * indicator's own primary style, or the default's when it has none.
     */
    @Composable
    @Suppress("LongParameterList")
    private fun IndicatorItemComponent(
        model: ComponentModel.Fragment,
        defaultModel: ComponentModel.Fragment,
        selected: Boolean,
        duration: Long,
        modifier: Modifier,
        isLastOffer: Boolean,
        isLastComponent: Boolean,
        offerIndex: Int,
        offerState: OfferUiState,
    ) {
        // The active indicator draws the default style as its track and its own style as the fill
        Box(
            modifier = modifierFactory.createModifier(
                (if (selected) defaultModel.primary else model.primary) ?: defaultModel.primary,
                model.layout,
                offerIndex,
                isLastOffer,
                isLastComponent,
                offerState,
            ).then(modifier)
                .semantics(mergeDescendants = true) {},
        ) {
            // Leaving this branch drops the remembered progress, so an indicator selected again
            // starts empty.
            if (selected) {
                // Set to 1 once, so the fill grows linearly across the duration
                var storyProgress by remember { mutableFloatStateOf(0f) }
                // Linear tween over duration in milliseconds: with 4000 ms the value is 0.5 after
                // 2000 ms.
                val animatedProgress by animateFloatAsState(
                    targetValue = storyProgress,
                    animationSpec = tween(durationMillis = duration.toInt(), easing = LinearEasing),
                    label = "storyProgress",
                )
                // The width fraction is applied before the styles, so the styled fill covers that
                // share of the track's width.
                Box(
                    modifier = Modifier.fillMaxWidth(animatedProgress)
                        .then(
                            modifierFactory.createModifier(
                                model.primary ?: defaultModel.primary,
                                model.layout,
                                offerIndex,
                                isLastOffer,
                                isLastComponent,
                                offerState,
                            ),
                        ),
                ) {
                    // Changing the target after the first frame is what starts the animation at 0;
                    // a first value of 1 would draw the fill full at once.
                    LaunchedEffect(Unit) {
                        storyProgress = 1f
                    }
                }
            }
        }
    }
}
