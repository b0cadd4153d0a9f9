/*
 * Renders a column schema as a Compose Column that can optionally scroll. Container properties set
 * the arrangement and alignment, and the factory builds the styling modifier with the caller's
 * modifier appended. Each non-null child gets its weight, a self alignment or full width, and full
 * width again when the container stretches, before the shared factory renders it. A remembered
 * flag set by any stretched child narrows the column to its intrinsic width on a later
 * recomposition.
 */
package app.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import app.modifier.AlignmentValue
import app.modifier.ComponentModel
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Renders a vertical column of components with support for alignment, weights
 * and optional scrolling.
 */

@Suppress("LongMethod")
class ColumnComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComponentRenderer {

    /**
     * Entry point from the renderer interface. The cast throws ClassCastException if the model is
     * not a ColumnSchema.
     */
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        isTransitioning: Boolean,
        offerState: OfferUiState,
        useFallbackStyling: Boolean,
        modelIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        Render(
            model = model as ComponentModel.ColumnSchema,
            modifier = modifier,
            isTransitioning = isTransitioning,
            offerState = offerState,
            useFallbackStyling = useFallbackStyling,
            modelIndex = modelIndex,
            onEventSent = onEventSent,
        )
    }

    @Composable
    @Suppress("LongParameterList")
    fun Render(
        model: ComponentModel.ColumnSchema,
        modifier: Modifier,
        isTransitioning: Boolean,
        offerState: OfferUiState,
        useFallbackStyling: Boolean,
        modelIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Supplies the arrangement and alignment bias read by both the column and its children.
        val containerProperties = modifierFactory.createContainerProperties(
            model.secondary,
            modelIndex,
            isTransitioning,
        )

        // Set when a child asks to be stretched across the column
        var centerItems by remember { mutableStateOf(false) }

        val containerModifier = modifierFactory.createModifier(
            model.primary,
            model.layout,
            modelIndex,
            isTransitioning,
            useFallbackStyling,
            offerState,
        ).then(modifier)

        // Min intrinsic width keeps stretched children from expanding the column to all the space
        // it is offered. Their fillMaxWidth then fills the width of the widest child. centerItems
        // is written later in this pass, so a child's request takes effect on the recomposition it
        // triggers, and nothing resets the flag afterwards.
        val baseColumnModifier = containerModifier.then(
            if (containerProperties.alignmentBias == AlignmentValue.Stretch.value || centerItems) {
                Modifier.width(IntrinsicSize.Min)
            } else {
                Modifier
            },
        )

        // The scroll state is remembered so the scroll position survives recomposition. Scrolling
        // is chained after the sizing modifiers.
        val scrollModifier = if (model.isScrollable) {
            Modifier.verticalScroll(rememberScrollState())
        } else {
            Modifier
        }
        val columnModifier = baseColumnModifier.then(scrollModifier)

        Column(
            modifier = columnModifier,
            verticalArrangement = containerProperties.verticalArrangement,
            horizontalAlignment = BiasAlignment.Horizontal(
                if (containerProperties.alignmentBias == AlignmentValue.Stretch.value) {
                    AlignmentValue.Default.value
                } else {
                    containerProperties.alignmentBias
                },
            ),
        ) {
            model.layoutSchemas.forEach { child ->
                if (child == null) {
                    // Skip null children
                    return@forEach
                }

                // Properties come from the unwrapped model, while the original child is passed to
                // the factory.
                val childModel = unwrapModel(child)
                val childProperties = modifierFactory.createContainerProperties(
                    childModel.secondary,
                    modelIndex,
                    isTransitioning,
                )

                // Weight is added only when the child sets one.
                var itemModifier: Modifier = childProperties.weight
                    ?.let { Modifier.then(Modifier.weight(it.toFloat())) }
                    ?: Modifier

                childProperties.selfAlignmentBias?.let {
                    val alignment = it.toFloat()
                    // A stretching child both fills the column width and sets the flag that
                    // narrows the column. Any other bias aligns only that child.
                    if (alignment == AlignmentValue.Stretch.value) {
                        centerItems = true
                        itemModifier = itemModifier.then(Modifier.fillMaxWidth())
                    } else {
                        itemModifier = itemModifier.then(Modifier.align(BiasAlignment.Horizontal(alignment)))
                    }
                }
                // A stretching container widens every child. A child that also stretches itself
                // ends up with fillMaxWidth twice.
                if (containerProperties.alignmentBias == AlignmentValue.Stretch.value) {
                    itemModifier = itemModifier.then(Modifier.fillMaxWidth())
                }

                // The child is drawn with the modifier built above and this container's index,
                // state and callback.
                factory.renderModel(
                    child,
                    itemModifier,
                    isTransitioning,
                    offerState,
                    useFallbackStyling,
                    modelIndex,
                    onEventSent,
                )
            }
        }
    }
}
