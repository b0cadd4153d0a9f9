/*
 * Renders a RowSchema as a Compose Row. ModifierFactory turns the schema's primary and secondary
 * parts into a modifier chain that sizes, aligns and can scroll the row. Each non-null child gets
 * its own weight and vertical placement before LayoutUiModelFactory renders it. A remembered flag
 * is set while the children compose, and on recomposition it feeds back into the row's own height
 * modifier.
 */
package app.component

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import app.modifier.ComponentModel
import app.modifier.ComponentModel.RowSchema
import app.modifier.ModifierResult
import app.modifier.Scale
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * factory renders every child model, while modifierFactory turns schema parts into Compose
 * modifiers and alignment results for the row and for each child.
 */
internal class RowComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory
) : ComponentRenderer {

    /**
     * Entry point used through ComponentRenderer; the cast throws ClassCastException for any model
     * that is not a RowSchema, so only row schemas may be routed here.
     */
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        isLastOffer: Boolean,
        offerState: OfferUiState,
        isLastComponent: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) = Render(
        model as RowSchema,
        modifier,
        isLastOffer,
        offerState,
        isLastComponent,
        offerIndex,
        onEventSent
    )

    @Composable
    internal fun Render(
        model: RowSchema,
        modifier: Modifier,
        isLastOffer: Boolean,
        offerState: OfferUiState,
        isLastComponent: Boolean,
        offerIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // Row-level layout data: alignmentBias picks the vertical alignment or the stretch case,
        // and horizontalArrangement spaces the children.
        val secondaryModifierResult: ModifierResult =
            modifierFactory.createModifierResult(
                modifier = model.secondary,
                offerIndex = offerIndex,
                isLastOffer = isLastOffer,
                filterWhen = null
            )
        // Set once a child fills the row's height; the row then sizes to its intrinsic min height.
        var hasFillMaxHeight by remember { mutableStateOf(false) }
        // The chain runs in this order: factory-built modifier, then the caller's modifier, then
        // the optional height, then optional scrolling; the caller's modifier is applied to the
        // row only.
        val componentModifier = modifierFactory.createModifier(
            modifier = model.primary,
            layoutModel = model.layout,
            offerIndex = offerIndex,
            isLastOffer = isLastOffer,
            isLastComponent = isLastComponent,
            offerState = offerState
        ).then(modifier)
            .then(
                if (secondaryModifierResult.alignmentBias == Scale.Two.value || hasFillMaxHeight) {
                    // Min intrinsic height makes the row as tall as its tallest child's minimum
                    // intrinsic height, which gives fillMaxHeight children a bounded height to
                    // stretch to; hasFillMaxHeight is never reset to false here.
                    Modifier.height(IntrinsicSize.Min)
                } else {
                    Modifier
                }
            ).then(
                if (model.isScrollable) {
                    // A scroll state is remembered only when the row scrolls.
                    Modifier.horizontalScroll(rememberScrollState())
                } else {
                    Modifier
                }
            )

        Row(
            verticalAlignment = BiasAlignment.Vertical(
                if (secondaryModifierResult.alignmentBias == Scale.Two.value) {
                    // A bias equal to Scale.Two.value means stretch rather than a position, so the
                    // row aligns by Scale.MinusOne.value and each child is stretched with
                    // fillMaxHeight further down.
                    Scale.MinusOne.value
                } else {
                    secondaryModifierResult.alignmentBias
                }
            ),
            horizontalArrangement = secondaryModifierResult.horizontalArrangement,
            modifier = componentModifier
        ) {
            // Null entries are skipped; modifiers come from the unwrapped child's secondary part,
            // but renderModel receives the wrapped schema.
            model.layoutSchemas.forEach {
                if (it != null) {
                    val childModel = it.unwrap()
                    val childModifierResult = modifierFactory.createModifierResult(
                        modifier = childModel.secondary,
                        offerIndex = offerIndex,
                        isLastOffer = isLastOffer,
                        filterWhen = null
                    )
                    // Shadows the modifier parameter, so each child starts from an empty Modifier
                    // and never receives the caller's modifier.
                    val modifier = Modifier
                        .then(
                            childModifierResult.weight?.let {
                                // weight exists only in RowScope; a null weight leaves the child
                                // at its measured width.
                                Modifier.weight(it.toFloat())
                            } ?: Modifier
                        )
                        .then(
                            childModifierResult.selfAlignmentBias?.let {
                                when (it) {
                                    Scale.Two.value -> {
                                        // Writing state during composition makes the row re-read
                                        // it on recomposition and switch to IntrinsicSize.Min
                                        // height; e.g. one child whose selfAlignmentBias equals
                                        // Scale.Two.value stretches to the tallest sibling's
                                        // minimum height.
                                        hasFillMaxHeight = true
                                        Modifier.fillMaxHeight()
                                    }
                                    else -> Modifier.align(BiasAlignment.Vertical(it))
                                }
                            } ?: Modifier
                        ).then(
                            if (secondaryModifierResult.alignmentBias == Scale.Two.value) {
                                // Row-level stretch gives every child fillMaxHeight, whatever its
                                // own self alignment.
                                Modifier.fillMaxHeight()
                            } else {
                                Modifier
                            }
                        )

                    factory.renderModel(
                        model = it,
                        modifier = modifier,
                        isLastOffer = isLastOffer,
                        offerState = offerState,
                        isLastComponent = isLastComponent,
                        offerIndex = offerIndex,
                        events = onEventSent
                    )
                }
            }
        }
    }
}
