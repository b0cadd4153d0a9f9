/*
 * Renders a marketing-variant model by handing it to a per-offer view model and drawing whatever
 * inner model that view model produces. The offer's dependency locator supplies the view model
 * factory, and the view model's Success state supplies the inner model, creative copy and custom
 * state. Those are rendered back through LayoutUiModelFactory inside a Column. Events from the
 * inner components, and from visibility and interaction tracking, go to the view model rather than
 * to the caller. The view model's effects are collected and turned into LayoutEvents for the
 * caller's onEventSent.
 */
package app.component

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.modifier.ComponentModel
import app.modifier.ComponentModel.MarketingVariantModel
import app.lookup.LocalDependencyLocator
import app.scope.OfferDependencyLocator
import app.variants.MarketingVariantEffect
import app.variants.MarketingVariantViewModel
import app.variants.MarketingVariantViewModel.MarketingVariantFactory
import app.visibility.onUserInteraction
import app.visibility.onViewportVisibilityChanged
import com.raltetia.roktux.viewmodel.base.BaseContract.BaseViewState
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import com.raltetia.roktux.viewmodel.variants.MarketingVariantUiState

import kotlin.Unit

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * The factory is held so the variant's inner model can be rendered with the same renderer table
 * that led here.
 */
class LayoutVariantMarketingComponent(
    private val factory: LayoutUiModelFactory,
) : ComponentRenderer {
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        enabled: Boolean,
        offerState: OfferUiState,
        isLastDynamic: Boolean,
        index: Int,
        onEventSent: (LayoutEvent) -> Unit,
    ) {
        // The cast holds when the call comes through LayoutUiModelFactory, because only
        // MarketingVariantModel is mapped to this renderer. A model of any other type passed
        // directly throws ClassCastException.
        renderMarketingVariant(
            model as MarketingVariantModel,
            modifier,
            enabled,
            offerState,
            isLastDynamic,
            index,
            onEventSent,
        )
    }

    /**
     * Reading State.value here, during composition, subscribes this composable to later state
     * changes, so each new view state triggers recomposition.
     */
    private fun unwrapViewState(
        state: State<BaseViewState<MarketingVariantUiState>>,
    ): BaseViewState<MarketingVariantUiState> = state.value

    @Composable
    fun renderMarketingVariant(
        model: MarketingVariantModel,
        modifier: Modifier,
        enabled: Boolean,
        offerState: OfferUiState,
        isLastDynamic: Boolean,
        index: Int,
        onEventSent: (LayoutEvent) -> Unit,
    ) {
        // The locator comes from the enclosing CompositionLocal and is wrapped per offer just
        // below.
        val locator = LocalDependencyLocator.current

        val offerLocator =
            remember(offerState.currentOfferIndex, offerState.offerCustomStates) {
                // The remember block is keyed on the offer index and custom states, so the locator
                // is rebuilt when offerState changes; the custom
                // state falls back to an empty map when the current offer has no entry.
                OfferDependencyLocator(
                    locator,
                    offerState.currentOfferIndex,
                    offerState.offerCustomStates[offerState.currentOfferIndex.toString()] ?: mapOf(),
                )
            }

        // The factory is resolved from the offer-scoped locator, so the view model it builds sees
        // that offer's index and custom state.
        val factoryViewModel: MarketingVariantFactory = offerLocator.get(MarketingVariantFactory::class.java)

        // Keying by the offer index string gives each offer its own view model in the current
        // ViewModelStoreOwner. Returning to the same index reuses the existing instance instead of
        // building a new one.
        val viewModel: MarketingVariantViewModel =
            viewModel(
                key = offerState.currentOfferIndex.toString(),
                factory = factoryViewModel,
            )

        // Collection is tied to the lifecycle, so state updates stop being collected while the
        // lifecycle is below the started state.
        val viewState =
            unwrapViewState(
                viewModel.viewState.collectAsStateWithLifecycle(),
            )

        // Only a Success state draws anything, and every other view state leaves this slot empty.
        when (viewState) {
            is BaseViewState.Success -> {
                // The incoming modifier is applied to this Column. The inner model gets a fresh
                // Modifier that carries only the tracking below.
                Column(
                    modifier =
                        modifier.semantics {
                            // The variant is read out as one group
                            isTraversalGroup = true
                        },
                ) {
                    // Child events go to viewModel.setEvent, not to onEventSent. isLaunched is
                    // true only when the view is visible, not obscured and not backgrounded, so a
                    // visible but backgrounded view reports false. The copied offerState replaces
                    // creativeCopy and customState with the variant's own values and keeps all
                    // other fields of the caller's state.
                    factory.renderModel(
                        model = viewState.value.uiModel,
                        isLastOffer = enabled,
                        isLastComponent = isLastDynamic,
                        offerIndex = index,
                        events = { viewModel.setEvent(it) },
                        modifier =
                            Modifier
                                .onViewportVisibilityChanged(
                                    { position, visibilityInfo ->
                                        viewModel.setEvent(
                                            LayoutEvent.VisibilityChanged(
                                                position = position,
                                                isLaunched =
                                                    visibilityInfo.isVisible &&
                                                        !visibilityInfo.isObscured &&
                                                        !visibilityInfo.isBackgrounded,
                                            ),
                                        )
                                    },
                                    viewModel.visibilityKey,
                                ).onUserInteraction({ viewModel.setEvent(LayoutEvent.UserInteraction) }),
                        offerState =
                            offerState.copy(
                                creativeCopy = viewState.value.creativeCopy,
                                customState = viewState.value.customState,
                            ),
                    )
                }
            }
            else -> {}
        }

        // Keyed on the effect flow instance, so collection restarts if that instance changes and
        // is cancelled when this composable leaves composition.
        LaunchedEffect(viewModel.effect) {
            // A Response effect becomes a VariantResponse carrying its data, and a ForwardEvent
            // passes its event through unchanged. Any other effect is dropped here.
            viewModel.effect
                .onEach { effect ->
                    when (effect) {
                        is MarketingVariantEffect.Response -> onEventSent(LayoutEvent.VariantResponse(effect.data))
                        is MarketingVariantEffect.ForwardEvent -> onEventSent(effect.event)
                        else -> {}
                    }
                }.collect()
        }
    }
}
