/*
 * Renders a stacked collection schema as a Compose Column. Container spacing and alignment come
 * from the model's secondary properties, and the styling modifier comes from the primary and
 * layout data. Each non-null child is measured for weight and self alignment and then handed back
 * to the shared factory to draw. A remembered flag lets any child's stretch request narrow the
 * column to its intrinsic width on a later recomposition.
 */
package app.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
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
 * Renders a vertically stacked collection of catalog items.
 *
 * Each child may set its own weight and horizontal alignment.
 */

@Suppress("LongMethod")
class CatalogStackedCollectionComponent(
    private val factory: LayoutUiModelFactory,
    private val modifierFactory: ModifierFactory,
) : ComponentRenderer {

    /**
     * Entry point from the renderer interface. The cast throws ClassCastException if any other
     * model type is passed here.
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
            model = model as ComponentModel.StackedCollectionSchema,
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
        model: ComponentModel.StackedCollectionSchema,
        modifier: Modifier,
        isTransitioning: Boolean,
        offerState: OfferUiState,
        useFallbackStyling: Boolean,
        modelIndex: Int,
        onEventSent: (LayoutContract.LayoutEvent) -> Unit,
    ) {
        // Provides the vertical arrangement and alignment bias used by the Column below.
        val containerProperties = modifierFactory.createContainerProperties(
            model.secondary,
            modelIndex,
            isTransitioning,
        )

        // Set when a child asks to be stretched across the column
        var centerItems by remember { mutableStateOf(false) }

        // The factory-built styling comes first, and the caller's modifier is chained after it.
        val containerModifier = modifierFactory.createModifier(
            model.primary,
            model.layout,
            modelIndex,
            isTransitioning,
            useFallbackStyling,
            offerState,
        ).then(modifier)

        // IntrinsicSize.Min sizes the column to its children's minimum intrinsic width.
        // centerItems is only written while the children compose further down, so a child's
        // stretch request changes this width on the recomposition that the state write triggers.
        // Nothing resets the flag to false, so once set it stays set for this composition.
        val columnModifier = containerModifier.then(
            if (containerProperties.alignmentBias == AlignmentValue.Stretch.value || centerItems) {
                Modifier.width(IntrinsicSize.Min)
            } else {
                Modifier
            },
        )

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
                if (child == null) return@forEach
                // Properties are read from the unwrapped model, but the original child is what
                // gets rendered.
                val childModel = unwrapModel(child)

                val childProperties = modifierFactory.createContainerProperties(
                    childModel.secondary,
                    modelIndex,
                    isTransitioning,
                )

                // Weight is applied only when the child defines one.
                var childModifier: Modifier = childProperties.weight
                    ?.let { Modifier.then(Modifier.weight(it.toFloat())) }
                    ?: Modifier

                // A child's Stretch bias adds no alignment modifier of its own; it only sets the
                // flag. Any other bias places that child horizontally within the column.
                childProperties.selfAlignmentBias?.let {
                    val alignment = it.toFloat()
                    if (alignment == AlignmentValue.Stretch.value) {
                        centerItems = true
                    } else {
                        childModifier = childModifier.then(Modifier.align(BiasAlignment.Horizontal(alignment)))
                    }
                }

                // The child receives the same index, transition flag and event callback as this
                // container.
                factory.renderModel(
                    child,
                    childModifier,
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
