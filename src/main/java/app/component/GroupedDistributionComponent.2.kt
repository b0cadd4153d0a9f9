/*
 * Shows a grouped model as a one-destination navigation host whose route holds the first offer
 * index of the visible group, and fades that group out and in when the target offer changes. The
 * general Render casts the model and hands it to the typed overload. A new targetOfferIndex sets
 * the hide state and requests focus. The lambda given to animate then replaces the route with one
 * for the target offer, reports that offer as current and sets the show state again. Each offer in
 * the group goes through the factory behind an OfferEventFilter, and changes in the viewable count
 * and a start-over event go to the caller.
 */
package app.component

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.focusable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.compose.foundation.layout.Column
import androidx.navigation.toRoute
import app.utils.animate
import app.modifier.ComponentModel
import app.modifier.DistributionBackground
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.utils.AnimationState
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * The renderer draws each offer of a group through factory, while modifierFactory builds only the
 * host's outer modifier.
 */
class GroupedDistributionComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
    ) : ComponentRenderer {
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        isLastPage: Boolean,
        offerState: OfferUiState,
        isDark: Boolean,
        index: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // The cast throws ClassCastException for any model other than ComponentModel.GroupedModel.
        Render(
            model = model as ComponentModel.GroupedModel,
            modifier = modifier,
            isLastPage = isLastPage,
            offerState = offerState,
            isDark = isDark,
            index = index,
            onEventSent = onEventSent
        )
    }

    @Composable
    fun Render(
        model: ComponentModel.GroupedModel,
        modifier: Modifier,
        isLastPage: Boolean,
        offerState: OfferUiState,
        isDark: Boolean,
        index: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        val navController = rememberNavController()
        // Keyed on currentOfferIndex, so the start route is rebuilt only after SetCurrentOffer has
        // moved the current offer.
        val offerScreen = remember(offerState.currentOfferIndex) { MarketingScreen(offerState.currentOfferIndex) }
        // Plain remember, so this resets to Show on recreation, while firstTime, held by
        // rememberSaveable, stays false.
        var transitionState by remember { mutableStateOf(AnimationState.Show) }
        val focusRequester = remember { FocusRequester() }
        var firstTime by rememberSaveable { mutableStateOf(true) }

        // Skip the hide animation on first composition; afterwards hide and move focus when the target offer changes
        LaunchedEffect(offerState.targetOfferIndex) {
            if (firstTime.not()) {
                transitionState = AnimationState.Hide
                focusRequester.requestFocus()
            } else {
                firstTime = false
            }
        }

        // This count sets the group size and how OfferEventFilter treats selections.
        val viewableItems = viewableItemCount(
            index,
            model.encodedBytes,
            offerState.lastOfferIndex
        )

        // Re-keyed on the count, so the caller hears of each new value once, not on every
        // recomposition.
        LaunchedEffect(viewableItems) {
            onEventSent(LayoutEvent.ViewableItemsChanged(viewableItems))
        }

        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        // checkNotNull throws IllegalStateException when no owner is provided, and the catch
        // reports it with closeLayout = true. The early return skips the NavHost and the StartOver
        // effect below.
        try {
            navController.setViewModelStore(
                checkNotNull(viewModelStoreOwner) {
                    "NavHost requires a ViewModelStoreOwner to be provided via LocalViewModelStoreOwner"
                }.viewModelStore
            )
        } catch (e: Exception) {
            onEventSent(LayoutEvent.UiException(throwable = e, closeLayout = true))
            return
        }

        // The transition is cast to FadeInOut, so any other background type throws here.
        // focusRequester comes before focusable, so the requestFocus in the first effect reaches
        // this node.
        NavHost(
            navController = navController,
            startDestination = offerScreen,
            modifier = modifierFactory.createModifier(
                model.primary,
                model.layout,
                index,
                isLastPage,
                isDark,
                offerState
            )
                .animate(
                    transitionState,
                    0,
                    (model.transition as DistributionBackground.FadeInOut).value,
                ) {
                    // Popping first leaves only the new group's route on the back stack.
                    navController.popBackStack()
                    navController.navigate(
                        MarketingScreen(offerState.targetOfferIndex)
                    )
                    // Updating currentOfferIndex also re-keys offerScreen to the new group.
                    onEventSent(LayoutEvent.SetCurrentOffer(offerState.targetOfferIndex))
                    transitionState = AnimationState.Show
                }
                .animateContentSize()
                .then(modifier)
                .semantics { contentDescription = pageLabel(offerState) }
                .focusRequester(focusRequester)
                .focusable(),
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            builder = {
                composable<MarketingScreen> { entry ->
                    // The group: the route's offer and the ones after it, viewableItems in all.
                    val first = entry.toRoute<MarketingScreen>().offerIndex
                    Column {
                        // For example, first 3, viewableItems 2 and lastOfferIndex 10 give offers
                        // 3 and 4. With first 10, only offer 10 is drawn, because of the cap.
                        for (offer in first..minOf(first + viewableItems - 1, offerState.lastOfferIndex)) {
                            // Each offer sees the shared state with currentOfferIndex set to
                            // itself.
                            factory.renderModel(
                                ComponentModel.MarketingVariantModel(),
                                Modifier,
                                isLastPage,
                                offerState.copy(currentOfferIndex = offer),
                                isDark,
                                index,
                                OfferEventFilter(viewableItems, onEventSent),
                            )
                        }
                    }
                }
            }
        )
        // Keyed on Unit, so StartOver is sent once each time this composable enters composition.
        LaunchedEffect(Unit) { onEventSent(LayoutEvent.StartOver) }
    }
}
