package app.variants

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.modifier.ComponentModel
import com.raltetia.roktux.viewmodel.base.BaseContract.BaseViewState
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.variants.MarketingVariantUiState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/** What one offer's view hands up to the layout. */
sealed class MarketingVariantEffect {
    class Response(val data: LayoutEvent.ResponseOptionSelected) : MarketingVariantEffect()
    class ForwardEvent(val event: LayoutEvent) : MarketingVariantEffect()
}

/**
 * One offer (layout variant) on screen: its mapped UI model, its copy and its own custom states.
 * The first time the offer shows it asks for its impression signal; a toggle sets the offer's custom
 * state; everything else (responses included, which the distribution turns into a move to the next
 * offer) is forwarded.
 */
class MarketingVariantViewModel(
    val visibilityKey: Int,
    uiModel: ComponentModel,
    creativeCopy: Map<String, String>,
    customState: Map<String, Int>,
) : ViewModel() {
    private val state = MutableStateFlow<BaseViewState<MarketingVariantUiState>>(
        BaseViewState.Success(MarketingVariantUiState(uiModel, creativeCopy, customState)),
    )
    val viewState: StateFlow<BaseViewState<MarketingVariantUiState>> = state
    /**
     * The channel is unlimited, so trySend never fails for capacity. receiveAsFlow hands each
     * effect to one collector only.
     */
    private val effects = Channel<MarketingVariantEffect>(Channel.UNLIMITED)
    val effect: Flow<MarketingVariantEffect> = effects.receiveAsFlow()
    /**
     * This flag is set once per view model and never cleared, so a later relaunch of the same
     * offer sends no second impression signal.
     */
    private var viewed = false

    fun setEvent(event: LayoutEvent) {
        // UserInteraction events are dropped here; every other event is handled below or
        // forwarded.
        when (event) {
            is LayoutEvent.VisibilityChanged ->
                if (event.isLaunched && !viewed) {
                    viewed = true
                    effects.trySend(MarketingVariantEffect.ForwardEvent(LayoutEvent.SignalViewed(event.position)))
                }
            is LayoutEvent.UserInteraction -> {}
            is LayoutEvent.SetCustomState -> {
                // The cast holds because only Success is ever assigned to state.
                val current = (state.value as BaseViewState.Success).value
                // A key that is already set gets its value replaced; a new key is added.
                val customState = current.customState + (event.key to event.value)
                state.value = BaseViewState.Success(current.copy(customState = customState))
                // The whole map is sent under visibilityKey, so the layout can keep this offer's
                // state as a single value.
                effects.trySend(MarketingVariantEffect.ForwardEvent(LayoutEvent.SetOfferCustomState(visibilityKey, customState)))
            }
            else -> effects.trySend(MarketingVariantEffect.ForwardEvent(event))
        }
    }

    class MarketingVariantFactory(
        private val offerIndex: Int,
        private val uiModel: () -> ComponentModel?,
        private val creativeCopy: Map<String, String>,
        private val customState: Map<String, Int>,
    ) : ViewModelProvider.Factory {
        /**
         * The factory ignores modelClass, so it must only be asked for a
         * MarketingVariantViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MarketingVariantViewModel(offerIndex, uiModel() ?: ComponentModel.Empty(), creativeCopy, customState) as T
    }
}
