/*
 * Drives one plugin's layout. At construction it maps the outer layout schema and restores the
 * offer position from a saved RoktViewState. Offer layouts are mapped lazily and cached per slot.
 * handleEvents turns UI events into offer-state updates, platform signals and SDK events. Every
 * state change is published with setSuccessState and reported through onViewStateChange, so a
 * later LayoutViewModel can resume from it.
 */
package com.raltetia.roktux.viewmodel.layout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.modifier.CollectionItem
import app.modifier.ComponentModel
import app.modifier.CreativeResponse
import app.modifier.IconData
import app.modifier.ImageData
import app.modifier.ItemProperties
import app.modifier.StackedItems
import app.style.LayoutSchemaMapper
import com.raltetia.modelmapper.data.BindData
import com.raltetia.modelmapper.data.BindState
import com.raltetia.modelmapper.model.NetworkOfferLayout
import com.raltetia.modelmapper.model.RootSchemaModelSerializer
import com.raltetia.network.model.LayoutNode
import com.raltetia.roktux.RoktViewState
import com.raltetia.roktux.viewmodel.base.BaseViewModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import event.PlatformEvent
import event.RoktEventPayload
import event.SignalType
import kotlinx.collections.immutable.toImmutableList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import network.model.NetworkPluginV2
import payload.ActionPayload

/**
 * One plugin's layout: maps its outer layout and, per offer (slot), the offer's layout variant with
 * the offer's data; keeps where the layout stands among its offers and turns the user's actions into
 * signals (onPlatformEvents, for v2/events) and SDK events (onUxEvent).
 */
class LayoutViewModel(
    val plugin: NetworkPluginV2,
    viewState: RoktViewState?,
    private val onUxEvent: (RoktEventPayload) -> Unit,
    private val onPlatformEvents: (List<PlatformEvent>) -> Unit,
    private val onViewStateChange: (RoktViewState) -> Unit,
) : BaseViewModel() {
    val pluginId: String get() = plugin.id
    /**
     * One slot per offer; its size fixes lastOfferIndex.
     */
    private val slots = plugin.config.slots
    /**
     * Caches mapped offer layouts by slot index.
     */
    private val offerModels = HashMap<Int, ComponentModel?>()
    /**
     * Offer indexes whose impression has already been sent.
     */
    private val viewedOffers = HashSet<Int>()
    private var uiState = LayoutUiState(ComponentModel.Empty(), OfferUiState())

    init {
        // A layout that can't be read leaves the view model in its error state (nothing drawn).
        runCatching { start(viewState) }.onFailure { handleError(it) }
    }

    /**
     * The schema string is wrapped in a JsonPrimitive for decoding. lastOfferIndex is slots.size -
     * 1, so 3 slots give 2 and no slots give -1. Current and target offer both start from the
     * saved offerIndex, or 0 without one.
     */
    private fun start(viewState: RoktViewState?) {
        val outer = json.decodeFromJsonElement(RootSchemaModelSerializer, JsonPrimitive(plugin.config.outerLayoutSchema))
        uiState = LayoutUiState(
            model = LayoutSchemaMapper(null, ::bindText).map(outer.layout) ?: ComponentModel.Empty(),
            offerUiState = OfferUiState(
                currentOfferIndex = viewState?.offerIndex ?: 0,
                lastOfferIndex = slots.size - 1,
                targetOfferIndex = viewState?.offerIndex ?: 0,
                customState = viewState?.customStates.orEmpty(),
                offerCustomStates = viewState?.offerCustomStates.orEmpty(),
            ),
        )
        setSuccessState(uiState)
    }

    /** The offer's layout variant, mapped once with the offer's copy and response options. */
    fun offerModel(index: Int): ComponentModel? = offerModels.getOrPut(index) {
        // A missing slot or schema gives null, and getOrPut does not store null, so those indexes
        // are mapped again on each call.
        val slot = slots.getOrNull(index) ?: return@getOrPut null
        val schema = slot.layoutVariant?.layoutVariantSchema ?: return@getOrPut null
        val offer = slot.offer
        // Binds through bindOffer with this slot's offer, so placeholders resolve to that offer's
        // own copy and response labels.
        LayoutSchemaMapper(offer?.toStackedItems()) { value, responseKey -> bindOffer(value, responseKey, offer) }
            .map(json.decodeFromString(LayoutNode.serializer(), schema), index)
    }

    /**
     * Empty when the slot, offer or creative is missing.
     */
    fun creativeCopy(index: Int): Map<String, String> = slots.getOrNull(index)?.offer?.creative?.copy.orEmpty()

    override suspend fun handleEvents(event: Any?) {
        // Dismiss and Back always send a dismissal signal, while CloseSelected sends one only if
        // isDismissed. Navigating past the last offer completes the layout, and a negative target
        // is clamped to 0. Unknown events are ignored.
        when (event) {
            is LayoutEvent.VariantResponse -> respond(event.data)
            is LayoutEvent.ResponseOptionSelected -> respond(event)
            is LayoutEvent.CloseSelected -> close(event.isDismissed)
            is LayoutEvent.Dismiss, is LayoutEvent.Back -> close(true)
            is LayoutEvent.SignalViewed -> impression(event.offerId)
            is LayoutEvent.UrlSelected -> openUrl(event.url, event.linkOpenTarget)
            is LayoutEvent.SetCustomState -> update { it.copy(customState = it.customState + (event.key to event.value)) }
            is LayoutEvent.SetOfferCustomState ->
                update { it.copy(offerCustomStates = it.offerCustomStates + (event.offerId.toString() to event.customState)) }
            is LayoutEvent.SetCurrentOffer -> update { it.copy(currentOfferIndex = event.currentOffer) }
            is LayoutEvent.LayoutVariantNavigated ->
                if (event.targetOffer > uiState.offerUiState.lastOfferIndex) complete()
                else update { it.copy(targetOfferIndex = event.targetOffer.coerceAtLeast(0)) }
            is LayoutEvent.LayoutVariantSwiped -> update { it.copy(currentOfferIndex = event.currentOffer) }
            is LayoutEvent.ViewableItemsChanged -> update { it.copy(viewableItems = event.viewableItems) }
            is LayoutEvent.StartOver -> onUxEvent(RoktEventPayload.LayoutInteractive(pluginId))
            is LayoutEvent.UiException -> {
                onUxEvent(RoktEventPayload.LayoutFailure(pluginId))
                // A failure is always reported, but the layout closes, without a dismissal signal,
                // only when the event asks for it.
                if (event.closeLayout) close(false)
            }
            else -> {}
        }
    }

    private fun respond(event: LayoutEvent.ResponseOptionSelected) {
        val option = event.responseOptionProperties
        // Metadata is looked up by key name; a missing guid becomes "" and a missing signalType
        // becomes SignalResponse.
        val guid = option.value<String>("instanceGuid").orEmpty()
        val type = option.value<String>("signalType")?.let { SignalType.valueOf(it) } ?: SignalType.SignalResponse
        onPlatformEvents(listOf(PlatformEvent(type, type.name, guid, guid)))
        if (option.value<Boolean>("isPositive") == true) onUxEvent(RoktEventPayload.PositiveEngagement(pluginId))
        option.value<String>("url")?.let { openUrl(it, event.openLinks) }
        // Progressing moves both current and target to the next offer, or completes past the last
        // one. With 3 offers at index 2, next is 3 > 2, so the layout completes.
        if (event.shouldProgress) {
            val next = uiState.offerUiState.currentOfferIndex + 1
            if (next > uiState.offerUiState.lastOfferIndex) complete()
            else update { it.copy(currentOfferIndex = next, targetOfferIndex = next) }
        }
    }

    private fun impression(offerIndex: Int) {
        val creative = slots.getOrNull(offerIndex)?.offer?.creative ?: return
        // add returns false for a repeat, so each offer index sends at most one impression per
        // view model.
        if (viewedOffers.add(offerIndex)) {
            onPlatformEvents(listOf(PlatformEvent(SignalType.SignalImpression, SignalType.SignalImpression.name, creative.instanceGuid, creative.instanceGuid)))
        }
    }

    private fun openUrl(url: String, mode: app.modifier.LinkMode) {
        // The second callback closes the link by calling its close argument with null.
        onUxEvent(RoktEventPayload.OpenUrl(url, url, pluginId, mode, {}, { _, close -> close(null) }))
    }

    /** After the last offer the layout is done: the host hears it completed. */
    private fun complete() {
        // The host first receives the non-dismissed state at the last offer, then the dismissed
        // one, then LayoutCompleted.
        update { it.copy(currentOfferIndex = it.lastOfferIndex) }
        dismissed()
        onUxEvent(RoktEventPayload.LayoutCompleted(pluginId))
    }

    private fun close(isDismissed: Boolean) {
        if (isDismissed) {
            // The dismissal uses the plugin's instanceGuid rather than an offer's.
            onPlatformEvents(listOf(PlatformEvent(SignalType.SignalDismissal, SignalType.SignalDismissal.name, plugin.config.instanceGuid, plugin.config.instanceGuid)))
        }
        dismissed()
        onUxEvent(RoktEventPayload.LayoutClosed(pluginId))
    }

    private fun dismissed() {
        val offers = uiState.offerUiState
        // The final true marks the plugin dismissed; states sent by update leave it false.
        onViewStateChange(RoktViewState(pluginId, offers.currentOfferIndex, offers.customState, offers.offerCustomStates, true))
    }

    private fun update(change: (OfferUiState) -> OfferUiState) {
        uiState = uiState.copy(offerUiState = change(uiState.offerUiState))
        setSuccessState(uiState)
        val offers = uiState.offerUiState
        // Reports every change, so the host can pass the latest state back as viewState when
        // rebuilding.
        onViewStateChange(RoktViewState(pluginId, offers.currentOfferIndex, offers.customState, offers.offerCustomStates))
    }

    private fun bindText(value: String?, @Suppress("UNUSED_PARAMETER") responseKey: String?): BindData =
        if (value == POSITION) BindData.State(BindState.OFFER_POSITION) else BindData.Value(value.orEmpty())

    /** Fills "%^DATA.creativeCopy.key^%" and "%^DATA.creativeResponse.field^%" from the offer. */
    private fun bindOffer(value: String?, responseKey: String?, offer: NetworkOfferLayout?): BindData {
        if (value == POSITION) return BindData.State(BindState.OFFER_POSITION)
        // responseKey picks the response option that the creativeResponse placeholders read.
        val option = responseKey?.let { offer?.creative?.responseOptions?.get(it) }
        return BindData.Value(
            PLACEHOLDER.replace(value.orEmpty()) { match ->
                val (source, key) = match.groupValues[1] to match.groupValues[2]
                when (source) {
                    "creativeCopy" -> offer?.creative?.copy?.get(key)
                    "creativeResponse" -> when (key) {
                        "shortLabel" -> option?.shortLabel
                        "longLabel" -> option?.longLabel
                        "shortSuccessLabel" -> option?.shortSuccessLabel
                        else -> null
                    }
                    else -> null
                }.orEmpty()
            },
        )
    }

    private fun NetworkOfferLayout.toStackedItems(): StackedItems {
        val values = HashMap<String, Any?>()
        // All three maps write into one values map, so a key shared between them keeps the last
        // write: icons over images over responses.
        creative.responseOptions.forEach { (key, option) -> values[key] = CreativeResponse(option) }
        creative.images.forEach { (key, image) -> values[key] = ImageData(ItemProperties(mapOf("light" to image.light, "dark" to image.dark, "alt" to image.alt, "title" to image.title))) }
        creative.icons.forEach { (key, icon) -> values[key] = IconData(icon.name) }
        // The creative comes first, keyed by its guid, followed by one item per catalog item.
        val items = listOf(CollectionItem(creative.instanceGuid, ItemProperties(values))) +
            catalogItems.map { CollectionItem(it.instanceGuid, ItemProperties(mapOf("catalogItemId" to it.catalogItemId, "token" to it.token))) }
        return StackedItems(items.toImmutableList())
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> ActionPayload.value(name: String): T? = metadata().entries.firstOrNull { it.key.name == name }?.value as T?

    class Factory(
        private val plugin: NetworkPluginV2,
        private val viewState: RoktViewState?,
        private val onUxEvent: (RoktEventPayload) -> Unit,
        private val onPlatformEvents: (List<PlatformEvent>) -> Unit,
        private val onViewStateChange: (RoktViewState) -> Unit,
    ) : ViewModelProvider.Factory {
        // Ignores modelClass and builds a LayoutViewModel with the given arguments.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            LayoutViewModel(plugin, viewState, onUxEvent, onPlatformEvents, onViewStateChange) as T
    }

    private companion object {
        /**
         * ignoreUnknownKeys lets a schema carry fields that these models lack.
         */
        val json = Json { ignoreUnknownKeys = true }
        const val POSITION = "%^STATE.IndicatorPosition^%"
        /**
         * Group 1 is the source word and group 2 the key, which may contain dots and dashes.
         */
        val PLACEHOLDER = Regex("""%\^DATA\.(\w+)\.([\w.\-]+)\^%""")
    }
}
