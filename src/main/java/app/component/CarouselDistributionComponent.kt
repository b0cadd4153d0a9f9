/*
 * Renders a carousel component as a horizontal pager in which each page draws a marketing variant
 * from a per-page copy of the offer state. The generic Render casts the model and hands it to the
 * typed Render, which builds the pager state, reports the viewable item count and wires up the
 * effects. One effect reports every current-page change as a swipe. Another animates to the target
 * offer whenever targetOfferIndex changes, locking user scroll while it runs and then pulling
 * focus back to the carousel. Events from the pages are sent on through a coroutine, and a
 * response selected in a single-item carousel is marked to progress.
 */
package app.component

import app.modifier.ComponentModel
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Renders a [ComponentModel.CarouselModel] - a horizontally swipeable set of layout pages.
 */
internal class CarouselDistributionComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComponentRenderer {

    /**
     * Casts unconditionally, so a model that is not a CarouselModel throws ClassCastException
     * instead of rendering.
     */
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        isBottomSheet: Boolean,
        offerState: OfferUiState,
        isPortrait: Boolean,
        layoutIndex: Int,
        onEventSent: (LayoutEvent) -> Unit,
    ) = Render(
        model = model as ComponentModel.CarouselModel,
        modifier = modifier,
        isBottomSheet = isBottomSheet,
        offerState = offerState,
        isPortrait = isPortrait,
        layoutIndex = layoutIndex,
        onEventSent = onEventSent,
    )

    @Composable
    @Suppress("LongMethod")
    fun Render(
        model: ComponentModel.CarouselModel,
        modifier: Modifier,
        isBottomSheet: Boolean,
        offerState: OfferUiState,
        isPortrait: Boolean,
        layoutIndex: Int,
        onEventSent: (LayoutEvent) -> Unit,
    ) {
        // One page per offer; the count is re-read from offerState.lastOfferIndex, so the pager
        // grows or shrinks as that value changes.
        val pagerState = rememberPagerState {
            offerState.lastOfferIndex + 1
        }
        // Starts true so swiping works, and is false only while the animated scroll to the target
        // offer runs.
        val isInitialized = remember { mutableStateOf(true) }
        val focusManager = LocalFocusManager.current
        val focusRequester = remember { FocusRequester() }
        val scope = rememberCoroutineScope()
        // Holds the pager's measured width in pixels, which is 0 until the first onSizeChanged
        // callback, and feeds the content padding computation.
        var pageOffset by remember { mutableIntStateOf(0) }

        val viewableItems = viewableItemCount(
            index = layoutIndex,
            viewableItemsList = model.encodedBytes,
            lastOfferIndex = offerState.lastOfferIndex,
        )
        // Called directly in the composable body, so this event is sent on every recomposition,
        // not once.
        onEventSent(LayoutEvent.ViewableItemsChanged(viewableItems))

        val parsedModifiers = modifierFactory.createModifierResult(
            modifier = model.secondary,
            offerIndex = layoutIndex,
            isLastOffer = isBottomSheet,
        )

        // Keyed on pagerState, so it collects for as long as that state lives; snapshotFlow emits
        // the starting page and then each distinct change.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }
                .collect { page ->
                    onEventSent(LayoutEvent.LayoutVariantSwiped(page))
                }
        }

        // Launched in the remembered scope rather than in the effect's scope, so a running
        // animation is not cancelled when the effect restarts with a new target.
        val targetScrollEffect: () -> Unit = {
            scope.launch {
                // With current page 2 and target 2 it returns at once: no animation, no
                // SetCurrentOffer and no focus move.
                if (offerState.targetOfferIndex == pagerState.currentPage) {
                    return@launch
                }
                // Turns off user scroll so a drag cannot fight the programmatic animation.
                isInitialized.value = false
                pagerState.animateScrollToPage(
                    page = offerState.targetOfferIndex,
                )
                // Sent only after the animation suspends to completion, so the page is already
                // showing the target.
                onEventSent(LayoutEvent.SetCurrentOffer(offerState.targetOfferIndex))
                isInitialized.value = true
                // Drop the focus held inside the old page, then move it back to the carousel
                focusManager.clearFocus(force = true)
                // A short pause between clearing focus and requesting it, so the request is not
                // made in the same step as the clear.
                delay(10)
                focusRequester.requestFocus()
            }
        }

        // Runs on first composition and again on each change of targetOfferIndex; with the initial
        // page 0 and a target of 0 it does nothing.
        LaunchedEffect(
            key1 = offerState.targetOfferIndex,
            block = { targetScrollEffect() },
        )

        val offerSemantics = Modifier.semantics {
            this.contentDescription = pageLabel(offerState)
        }

        // This is the viewable item count, not the pager's own page count. It drives the page
        // size, snap distance, peek padding and the single-item check.
        val pageCount = viewableItems

        Box(
            modifier = offerSemantics
                .focusRequester(focusRequester)
                .focusable(),
        ) {
            // The caller's modifier is chained after the factory-built ones, so its modifiers
            // apply after them.
            val layoutModifiers = modifierFactory.createModifier(
                modifier = model.primary,
                layoutModel = model.layout,
                offerIndex = layoutIndex,
                isLastOffer = isBottomSheet,
                isLastComponent = isPortrait,
                offerState = offerState,
            ).then(modifier)

            // userScrollEnabled follows isInitialized, so swiping is off during a targeted scroll.
            HorizontalPager(
                state = pagerState,
                modifier = layoutModifiers.onSizeChanged {
                    // Writing this state triggers recomposition, which recomputes the peek padding
                    // from the new width.
                    pageOffset = it.width
                },
                contentPadding = getPeekThroughDimension(
                    layoutIndex,
                    pageOffset,
                    model.peekThroughSizes,
                    pageCount,
                ),
                pageSize = buildCarouselPager(pageCount),
                pageSpacing = parsedModifiers.gap ?: 0.dp,
                verticalAlignment = BiasAlignment.Vertical(parsedModifiers.alignmentBias),
                flingBehavior = PagerDefaults.flingBehavior(
                    state = pagerState,
                    pagerSnapDistance = PagerSnapDistance.atMost(pageCount),
                ),
                userScrollEnabled = isInitialized.value,
            ) { page ->
                factory.renderModel(
                    model = ComponentModel.MarketingVariantModel(),
                    modifier = Modifier,
                    isLastOffer = isBottomSheet,
                    offerState = offerState.copy(
                        currentOfferIndex = page,
                        viewableItems = pageCount,
                    ),
                    isLastComponent = isPortrait,
                    offerIndex = layoutIndex,
                    events = { event ->
                        scope.launch {
                            // Only a ResponseOptionSelected from a single-item carousel moves on
                            // to the next offer; all other events pass through unchanged, after
                            // the current callback returns.
                            if (event is LayoutEvent.ResponseOptionSelected) {
                                // With pageCount 1, a selected response is re-sent with
                                // shouldProgress = true; with 3 it is sent unchanged.
                                if (pageCount == 1) {
                                    onEventSent(
                                        event.copy(
                                            shouldProgress = true,
                                        ),
                                    )
                                } else {
                                    onEventSent(event)
                                }
                            } else {
                                onEventSent(event)
                            }
                        }
                    },
                )
            }

            // Keyed on Unit, so NextOfferIndex is sent once when the Box content enters
            // composition and is not sent again on recomposition.
            LaunchedEffect(
                key1 = Unit,
                block = {
                    onEventSent(LayoutEvent.NextOfferIndex)
                },
            )
        }
    }
}
