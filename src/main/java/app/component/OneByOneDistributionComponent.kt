/*
 * Shows a sequence of offers one at a time inside a navigation host, with one route per offer
 * index. When the target offer index changes, the content fades out. When the fade finishes, the
 * host navigates to the target route, reports the new current offer and fades back in. Focus moves
 * to the host on each switch, and its accessibility label gives the 1-based position. Response
 * selections inside a page are forwarded with progression requested, and StartOver is sent once
 * when the component enters composition.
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
import androidx.navigation.toRoute
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.utils.AnimationState
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import app.modifier.ComponentModel
import app.modifier.DistributionBackground
import app.utils.animate

class OneByOneDistributionComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComponentRenderer {

    @Suppress("LongMethod")
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        isFirst: Boolean,
        offerState: OfferUiState,
        isLast: Boolean,
        index: Int,
        onEventSent: (LayoutEvent) -> Unit,
    ) {
        // Smart-casts the model for the rest of the method; any other model type throws
        // ClassCastException here.
        model as ComponentModel.OneByOneModel
        val navController = rememberNavController()

        // The start route is rebuilt only when currentOfferIndex changes, so it follows the offer
        // already committed rather than the target offer.
        val marketingScreen = remember(offerState.currentOfferIndex) {
            MarketingScreen(offerIndex = offerState.currentOfferIndex)
        }

        // State of the Offer view
        var animationState by remember { mutableStateOf(AnimationState.Show) }
        // Saveable flag that makes the effect below skip its first run, so the initial target
        // index does not trigger a fade-out.
        var becomeVisible by rememberSaveable { mutableStateOf(true) }
        val focusRequester = remember { FocusRequester() }

        // Each later change of targetOfferIndex starts the hide animation, and the animation's
        // onFinished handler performs the actual switch.
        LaunchedEffect(offerState.targetOfferIndex) {
            if (!becomeVisible) {
                animationState = AnimationState.Hide
                focusRequester.requestFocus()
            } else {
                becomeVisible = false
            }
        }

        val viewModelStoreOwner = LocalViewModelStoreOwner.current

        // Report a missing ViewModelStoreOwner as a fatal UI exception instead of crashing
        try {
            navController.setViewModelStore(
                checkNotNull(viewModelStoreOwner) {
                    "NavHost requires a ViewModelStoreOwner to be provided via " +
                        "LocalViewModelStoreOwner"
                }.viewModelStore,
            )
        } catch (e: Exception) {
            // closeLayout asks for the whole layout to close. Returning here skips building the
            // NavHost and the StartOver effect at the end.
            onEventSent(LayoutEvent.UiException(throwable = e, closeLayout = true))
            return
        }

        val renderModifier = modifierFactory.createModifier(model.primary, model.layout, index, isFirst, isLast, offerState)

        // The fade has no slide.
        val offset = 0
        // onFinished runs in a fixed order: save the controller state, navigate to the target
        // route, commit it as the current offer, then set Show so the new page fades in.
        val anim = renderModifier
            .animate(
                mode = animationState,
                offset = offset,
                durationMillis = (model.transition as DistributionBackground.FadeInOut).value,
                onFinished = {
                    navController.saveState()
                    navController.navigate(MarketingScreen(offerState.targetOfferIndex))
                    onEventSent(LayoutEvent.SetCurrentOffer(offerState.targetOfferIndex))
                    animationState = AnimationState.Show
                },
            )
            .animateContentSize()
            .then(modifier)

        NavHost(
            navController = navController,
            startDestination = marketingScreen,
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            modifier = anim
                .semantics {
                    // For example, currentOfferIndex 0 and lastOfferIndex 2 give "Offer 1 of 3".
                    contentDescription =
                        "Offer %d of %d".format(offerState.currentOfferIndex + 1, offerState.lastOfferIndex + 1)
                }
                .focusRequester(focusRequester)
                .focusable(),
        ) {
            composable<MarketingScreen> { entry ->
                // The page draws the offer its route names (the offer index may not be updated yet).
                factory.renderModel(
                    model = ComponentModel.MarketingVariantModel(),
                    modifier = Modifier,
                    isLastOffer = isFirst,
                    offerState = offerState.copy(currentOfferIndex = entry.toRoute<MarketingScreen>().offerIndex),
                    isLastComponent = isLast,
                    offerIndex = index,
                    events = { event ->
                        // A selected response inside the offer moves on to the next offer
                        if (event is LayoutEvent.ResponseOptionSelected) {
                            onEventSent(event.copy(shouldProgress = true))
                        } else {
                            // Every other event passes through unchanged.
                            onEventSent(event)
                        }
                    },
                )
            }
        }

        // Keyed on Unit, so StartOver is sent only once while this call stays in composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            onEventSent(LayoutEvent.StartOver)
        }
    }
}
