/*
 * Renders a carousel model as a row of swipe-disabled image pages with an optional row of page
 * indicators. The `render` override casts the model and hands it to `Render`. `Render` filters the
 * image list, preloads the images and reports the model if nothing is left to show. Otherwise it
 * restores the stored page, reports each page change as an `item_selected` event, and lays out
 * indicators styled by their position relative to the stored page. The selected indicator fills
 * with a bar that grows linearly over the model's `autoPlayDuration`.
 */
package app.component

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import app.locals.LocalDependencyLocator
import app.modifier.ComponentModel
import coil.ImageLoader
import coil.request.ImageRequest
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Image pages are built through `factory`, while every container, modifier and alignment comes
 * from `modifierFactory`.
 */
internal class DataImageCarousel(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory
) : ComponentRenderer {
    @Composable
    @Suppress("CyclomaticComplexMethod", "LongMethod", "CognitiveComplexMethod")
    fun Render(
        model: ComponentModel.Carousel,
        modifier: Modifier,
        isPortrait: Boolean,
        offerState: OfferUiState,
        autoPlay: Boolean,
        closeStart: Int,
        onEventSent: (OutEvent) -> Unit
    ) {
        val containerProperties =
            modifierFactory.createContainerProperties(
                model.containerProperties,
                closeStart,
                isPortrait
            )
        // The stored page is one-based and becomes a zero-based pager index: a stored 3 gives page
        // 2, and a missing entry defaults to 1, which gives page 0. The stored value must be a
        // `Number` for the cast to succeed.
        val initialPage = (offerState.customState.getOrDefault(model.name, 1) as Number).toInt() - 1

        // Story entries are kept only while `autoPlay` is on, and null or blank URIs are dropped.
        // The list is recomputed only when `autoPlay` changes, so its key matches the preload
        // effect below.
        val imageUrls = remember(autoPlay) {
            model.imageUrls.asSequence()
                .filter { autoPlay || !it.isStory }
                .mapNotNull { it.uri }
                .filter { it.isNotBlank() }
                .toList()
        }

        val context = LocalContext.current
        val imageLoader = LocalDependencyLocator.current.get(ImageLoader::class.java) as ImageLoader
        // Preload every image so paging does not wait on the network
        LaunchedEffect(autoPlay) {
            // `execute` suspends, so images load one after another inside this effect rather than
            // in parallel.
            imageUrls.forEach { url -> imageLoader.execute(ImageRequest.Builder(context).data(url).build()) }
        }

        // With nothing to page through, the model is reported once for as long as it stays in
        // composition, and no UI is emitted.
        if (imageUrls.isEmpty()) {
            LaunchedEffect(Unit) {
                onEventSent(OutEvent.ReportEvent(model))
            }
            return
        }

        Box(
            modifier = modifierFactory.createModifier(
                model.base,
                model.transitions,
                closeStart,
                isPortrait,
                autoPlay,
                offerState
            ).then(modifier),
            contentAlignment = BiasAlignment(containerProperties.horizontalBias, containerProperties.verticalBias)
        ) {
            // The page count is read through a lambda, so it always reflects the current size of
            // `imageUrls`.
            val pagerState = rememberPagerState(pageCount = { imageUrls.size })

            // Keyed on initialPage, this reruns whenever the stored page changes: the jump to the
            // stored page happens before collection starts, so the first emitted page is the
            // restored one rather than 0.
            LaunchedEffect(initialPage) {
                pagerState.scrollToPage(initialPage)
                // `distinctUntilChanged` sends one event per actual page change, and
                // `positionIndex` carries the zero-based page. For example, a move from page 0 to
                // page 1 emits a single event with index 1.
                snapshotFlow { pagerState.currentPage }
                    .distinctUntilChanged()
                    .collectLatest { page ->
                        onEventSent(
                            OutEvent.CustomEvent(
                                elementType = ElementType.BUTTON,
                                instanceGuid = model.name.value,
                                name = "item_selected",
                                parentGuid = model.name.value,
                                positionIndex = page
                            )
                        )
                    }
            }

            // User swiping is off, so within this code the page moves only through `scrollToPage`
            // above. The fling behavior supplies a default tween for snap animations.
            HorizontalPager(
                state = pagerState,
                flingBehavior = PagerDefaults.flingBehavior(state = pagerState, snapAnimationSpec = tween()),
                userScrollEnabled = false
            ) { page ->
                factory.CreateImage(
                    imageUrls[page],
                    isPortrait,
                    offerState,
                    autoPlay,
                    closeStart,
                    onEventSent
                )
            }

            // Page indicators
            if (pagerState.pageCount > 1) {
                // The indicator's container properties are requested even when the model has no
                // indicator, because `model.indicator` may be null.
                val indicatorProperties =
                    modifierFactory.createContainerProperties(
                        model.indicator?.containerProperties,
                        closeStart,
                        isPortrait
                    )
                // `verticalAlignSelf` sets only the vertical bias inside the parent `Box`, and the
                // horizontal bias of 0 keeps the row centered. For example, a value of -1 pins the
                // row to the top.
                val alignModifier = indicatorProperties.verticalAlignSelf?.let {
                    Modifier.align(BiasAlignment(0.0f, it.toFloat()))
                } ?: Modifier
                // The empty merging semantics followed by `clearAndSetSemantics` leave the whole
                // indicator row with no accessibility content.
                Row(
                    modifier =
                        modifierFactory.createModifier(
                            model.indicator?.base,
                            model.indicator?.transitions,
                            closeStart,
                            isPortrait,
                            autoPlay,
                            offerState
                        ).then(alignModifier)
                            .semantics(mergeDescendants = true) {}
                            .clearAndSetSemantics {},
                    horizontalArrangement = indicatorProperties.horizontalArrangement,
                    verticalAlignment = BiasAlignment.Vertical(indicatorProperties.verticalBias)
                ) {
                    // One indicator is drawn per page, but only when the model defines
                    // `indicatorItem`. With three pages and a stored page of 1, index 0 uses the
                    // seen style, index 1 the active style and index 2 the default style.
                    repeat(pagerState.pageCount) { index ->
                        val defaultIndicator = model.indicatorItem
                        if (defaultIndicator != null) {
                            // Indicators before the stored page count as seen, the one at it is active
                            val indicatorItem = when {
                                index < initialPage -> model.seenIndicatorItem ?: defaultIndicator
                                index == initialPage ->
                                    model.activeIndicatorItem ?: model.seenIndicatorItem ?: defaultIndicator
                                else -> defaultIndicator
                            }
                            // Selection follows the stored page from `customState`, not
                            // `pagerState.currentPage`.
                            val selected = index == initialPage
                            // The default indicator's container properties are passed as a fourth
                            // argument alongside the chosen item's own.
                            val itemProperties =
                                modifierFactory.createContainerProperties(
                                    indicatorItem.containerProperties,
                                    closeStart,
                                    isPortrait,
                                    defaultIndicator.containerProperties
                                )
                            var itemModifier: Modifier = Modifier
                            // A weight is applied only when the properties define one, and it uses
                            // the enclosing `Row` scope.
                            itemProperties.weight?.let {
                                itemModifier = itemModifier.then(itemModifier.weight(it.toFloat()))
                            }
                            // `autoPlayDuration` is truncated to whole milliseconds for the
                            // progress tween.
                            CarouselIndicatorItemComponent(
                                indicator = indicatorItem,
                                baseModel = model.indicatorItem!!,
                                offerState = offerState,
                                isPortrait = isPortrait,
                                autoPlay = autoPlay,
                                closeStart = closeStart,
                                selected = selected,
                                autoPlayDuration = model.autoPlayDuration.toInt(),
                                modifier = itemModifier
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one indicator as an outer box; only when `selected` is true does it also add an inner
     * bar whose width animates from empty to full. The outer box takes its base properties from
     * `baseModel` when selected and from `indicator` otherwise, and `baseModel.base` is also
     * passed as a final argument to every modifier built here.
     */
    @Composable
    @Suppress("LongParameterList")
    fun CarouselIndicatorItemComponent(
        indicator: ComponentModel.Root?,
        baseModel: ComponentModel.Root,
        offerState: OfferUiState,
        isPortrait: Boolean,
        autoPlay: Boolean,
        closeStart: Int,
        selected: Boolean,
        autoPlayDuration: Int,
        modifier: Modifier = Modifier
    ) {
        val indicatorBaseProperties = if (selected) {
            baseModel.base
        } else {
            indicator?.base
        }

        Box(
            modifier =
                modifierFactory.createModifier(
                    indicatorBaseProperties,
                    indicator?.transitions,
                    closeStart,
                    isPortrait,
                    autoPlay,
                    offerState,
                    baseModel.base
                ).then(modifier)
                    .semantics(mergeDescendants = true) {}
        ) {
            if (selected) {
                // Because this state lives inside the `selected` branch, it is forgotten when the
                // item loses selection. Becoming selected again restarts the fill from 0.
                var storyProgress by remember { mutableFloatStateOf(0f) }

                // The bar's width fraction moves linearly from 0 to 1 over `autoPlayDuration`
                // milliseconds. With 4000 ms, the bar is half the width after 2000 ms.
                val animatedProgress by animateFloatAsState(
                    targetValue = storyProgress,
                    animationSpec = tween(
                        durationMillis = autoPlayDuration,
                        easing = LinearEasing
                    ),
                    label = "storyProgress"
                )

                Box(
                    modifier =
                        Modifier.fillMaxWidth(animatedProgress)
                            .then(
                                modifierFactory.createModifier(
                                    indicator?.base,
                                    indicator?.transitions,
                                    closeStart,
                                    isPortrait,
                                    autoPlay,
                                    offerState,
                                    baseModel.base
                                ).animateContentSize()
                                    .semantics(mergeDescendants = true) {}
                            )
                ) {
                    // Setting the target to 1 after the first composition, rather than starting at
                    // 1, is what makes `animateFloatAsState` run the fill animation instead of
                    // jumping straight to full width.
                    LaunchedEffect(Unit) {
                        storyProgress = 1f
                    }
                }
            }
        }
    }

    @Suppress("CognitiveComplexMethod")
    @Composable
    override fun render(
        model: ComponentModel,
        modifier: Modifier,
        isPortrait: Boolean,
        offerState: OfferUiState,
        autoPlay: Boolean,
        closeStart: Int,
        onEventSent: (OutEvent) -> Unit
    ) {
        // The cast throws a `ClassCastException` if this renderer is handed any model other than
        // `ComponentModel.Carousel`.
        Render(
            model as ComponentModel.Carousel,
            modifier,
            isPortrait,
            offerState,
            autoPlay,
            closeStart,
            onEventSent
        )
    }
}
