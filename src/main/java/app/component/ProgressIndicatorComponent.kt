/*
 * Draws a horizontal row of page indicators for a paged offer layout, one cell per page of
 * viewable offers, starting from a configured first page. The generic Render casts its model to
 * ComponentModel.Indicator and hands off to the typed Render. That overload works out the page
 * count, a label per page and which fragment model styles each cell, then draws each cell through
 * IndicatorItemComponent. The modifier factory supplies every modifier, arrangement bias and text
 * style, for the row and for each cell.
 */
package app.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import app.modifier.ComponentModel
import com.raltetia.modelmapper.data.BindData
import com.raltetia.modelmapper.data.BindState
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import kotlin.math.ceil

class ProgressIndicatorComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory
) : ComponentRenderer {

    /**
     * Accessibility text template, filled with the 1-based current offer and the total offer
     * count.
     */
    private val offerCountFormat = "Offer %d of %d"

    @Composable
    override fun Render(
        component: ComponentModel,
        modifier: Modifier,
        enabled: Boolean,
        offerState: OfferUiState,
        isLastOffer: Boolean,
        position: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // The cast throws ClassCastException if the component is any other model type.
        Render(
            model = component as ComponentModel.Indicator,
            modifier = modifier,
            enabled = enabled,
            offerState = offerState,
            isLastOffer = isLastOffer,
            position = position,
            onEventSent = onEventSent
        )
    }

    @Composable
    fun Render(
        model: ComponentModel.Indicator,
        modifier: Modifier,
        enabled: Boolean,
        offerState: OfferUiState,
        isLastOffer: Boolean,
        position: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // linkMode is read as a 1-based first page and turned into a 0-based page index, so
        // linkMode 2 gives initialIndex 1 and the first page's cell is skipped.
        val initialIndex = remember(model.linkMode) { model.linkMode - 1 }
        // Nothing is drawn until the current offer index reaches initialIndex.
        if (offerState.currentOfferIndex >= initialIndex) {
            val indicatorModifiers = modifierFactory.createModifierResult(
                model.secondary,
                position,
                enabled
            )
            // Pages are total offers divided by offers per view, rounded up: lastOfferIndex 6
            // means 7 offers, and with viewableItems 3 that is ceil(2.33) = 3 pages.
            val pages = remember(offerState.lastOfferIndex + 1, offerState.viewableItems) {
                ceil(((offerState.lastOfferIndex + 1).toDouble()) / offerState.viewableItems).toInt()
            }
            val offerText = remember(model, pages) {
                // OFFER_POSITION labels pages "1" to "pages", a fixed Value repeats the same text
                // on every page, and Undefined yields null.
                when (val state = model.properties) {
                    is BindData.State -> {
                        when (state.state) {
                            BindState.OFFER_POSITION -> {
                                (1..pages).map { it.toString() }
                            }
                        }
                    }

                    is BindData.Undefined -> null
                    is BindData.Value ->
                        (1..pages).map { state.text }
                }
            }
            // With no labels, the whole row is left out.
            if (offerText != null) {
                val semanticModifier = modifierFactory.createModifier(
                    model.primary,
                    model.layout,
                    position,
                    enabled,
                    isLastOffer,
                    offerState
                ).then(modifier)
                // clearAndSetSemantics drops the cells' own semantics, so the row is exposed as
                // one accessibility node.
                LazyRow(
                    modifier = semanticModifier
                        .semantics(mergeDescendants = true) {}
                        .clearAndSetSemantics {
                            // When linkModifiers is set, the row is hidden from accessibility
                            // services. Otherwise it reads, for example, "Offer 2 of 7".
                            if (model.linkModifiers) {
                                invisibleToUser()
                            } else {
                                contentDescription =
                                    offerCountFormat.format(offerState.currentOfferIndex + 1, offerState.lastOfferIndex + 1)
                            }
                        },
                    horizontalArrangement = indicatorModifiers.horizontalArrangement,
                    verticalAlignment = BiasAlignment.Vertical(indicatorModifiers.alignmentBias),
                    content = {
                        items(pages - initialIndex) {
                            // The LazyRow position starts at 0, so adding initialIndex gives the
                            // absolute page index.
                            val index = it + initialIndex
                            val componentModel = when {
                                // The current page is ceil(currentOfferIndex / viewableItems).
                                // With offer 4 and 3 per view that is page 2, so pages 0 and 1
                                // take gridMode, page 2 takes indicator and later pages take
                                // items, each falling back as listed.
                                index < ceil(offerState.currentOfferIndex.toDouble() / offerState.viewableItems) -> model.gridMode ?: model.items
                                index == ceil(offerState.currentOfferIndex.toDouble() / offerState.viewableItems).toInt() -> model.indicator ?: model.gridMode ?: model.items
                                else -> model.items
                            }
                            // The label is looked up by absolute page index, which stays below
                            // pages, the length of offerText.
                            IndicatorItemComponent(
                                model = componentModel,
                                defaultModel = model.items,
                                text = offerText[it + initialIndex],
                                enabled = enabled,
                                isLastOffer = isLastOffer,
                                position = position,
                                uiState = offerState,
                                onEventSent = onEventSent
                            )
                        }
                    }
                )
            }
        }
    }

    @Composable
    private fun IndicatorItemComponent(
        model: ComponentModel.Fragment,
        defaultModel: ComponentModel.Fragment,
        text: String,
        enabled: Boolean,
        isLastOffer: Boolean,
        position: Int,
        uiState: OfferUiState,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // Any null style fields on the chosen model fall back to those of the base items model.
        // layout has no fallback.
        val indicatorModifiers = modifierFactory.createModifierResult(
            model.secondary ?: defaultModel.secondary,
            position,
            enabled
        )
        val modifier = modifierFactory.createModifier(
            model.primary ?: defaultModel.primary,
            model.layout,
            position,
            enabled,
            isLastOffer,
            uiState
        ).semantics(mergeDescendants = true) {}
        Box(
            modifier = modifier,
            contentAlignment = BiasAlignment(
                indicatorModifiers.arrangementBias,
                indicatorModifiers.alignmentBias
            ),
        ) {
            // An empty label leaves just the styled box with no Text inside.
            if (text.isNotEmpty()) {
                val textStyleState = modifierFactory.createTextStyle(
                    text,
                    model.text ?: defaultModel.text,
                    null,
                    position,
                    isLastOffer,
                    uiState
                )
                Text(
                    text = textStyleState.value,
                    style = textStyleState.textStyle
                )
            }
        }
    }
}
