/*
 * Dispatches each component model to the renderer registered for its exact runtime class, and
 * draws nothing when no renderer is registered for it. Renderers for containers and interactive
 * parts are given this factory so they can render their children back through renderModel. A
 * render request therefore recurses down the model tree through one shared lookup table.
 */
package app.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.modifier.ComponentModel
import button.CreativeResponseComponent
import button.CatalogResponseComponent
import button.CloseButtonComponent
import button.ProgressControlComponent
import button.StaticLinkComponent
import button.ToggleButtonStateTriggerComponent
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import app.modifier.ComponentModel.Branch
import app.modifier.ComponentModel.ColumnSchema
import app.modifier.ComponentModel.Image
import app.modifier.ComponentModel.RowSchema
import app.modifier.ComponentModel.BoxModel
import app.modifier.ComponentModel.CloseComponentModel
import app.modifier.ComponentModel.CreativeComponentModel
import kotlin.Unit
import kotlin.reflect.KClass

/**
 * The one ModifierFactory given here, or a new default one, is shared by every renderer in the
 * table.
 */
class LayoutUiModelFactory(
    modifierFactory: ModifierFactory = ModifierFactory(),
) {
    /**
     * Keys are exact classes, so a model whose runtime class is a subclass of a listed key finds
     * no entry. The table is built once per factory instance, and each renderer object is reused
     * for every model of its class.
     */
    private val renderers =
        mapOf<KClass<out ComponentModel>, ComponentRenderer>(
            ComponentModel.TextComponent::class to TextComponent(modifierFactory),
            ComponentModel.Header::class to RichTextComponent(modifierFactory),
            ColumnSchema::class to ColumnComponent(this, modifierFactory),
            RowSchema::class to RowComponent(this, modifierFactory),
            BoxModel::class to BoxComponent(this, modifierFactory),
            Branch::class to WhenComponent(this, modifierFactory),
            CreativeComponentModel::class to CreativeResponseComponent(this, modifierFactory),
            CloseComponentModel::class to CloseButtonComponent(this, modifierFactory),
            Image::class to ImageComponent(modifierFactory),
            ComponentModel.ImageState::class to DataImageCarouselComponent(this, modifierFactory),
            ComponentModel.CatalogComponentModel::class to CatalogResponseComponent(this, modifierFactory),
            ComponentModel.StackedCollectionSchema::class to CatalogStackedCollectionComponent(this, modifierFactory),
            ComponentModel.Selector::class to IconComponent(modifierFactory),
            ComponentModel.Indicator::class to ProgressIndicatorComponent(this, modifierFactory),
            ComponentModel.OverlaySchema::class to OverlayComponent(this, modifierFactory),
            ComponentModel.Video::class to StaticLinkComponent(this, modifierFactory),
            ComponentModel.CustomState::class to ToggleButtonStateTriggerComponent(this, modifierFactory),
            ComponentModel.ProgressComponentModel::class to ProgressControlComponent(this, modifierFactory),
            ComponentModel.BottomSheetSchema::class to BottomSheetComponent(this, modifierFactory),
            ComponentModel.CarouselModel::class to CarouselDistributionComponent(this, modifierFactory),
            ComponentModel.GroupedModel::class to GroupedDistributionComponent(this, modifierFactory),
            ComponentModel.OneByOneModel::class to OneByOneDistributionComponent(this, modifierFactory),
            ComponentModel.MarketingVariantModel::class to LayoutVariantMarketingComponent(this),
        )

    /**
     * The parameters are passed to Render in this positional order. Renderers may name them
     * differently: LayoutVariantMarketingComponent receives isLastOffer as enabled and
     * isLastComponent as isLastDynamic.
     */
    @Composable
    fun renderModel(
        model: ComponentModel,
        modifier: Modifier,
        isLastOffer: Boolean,
        offerState: OfferUiState,
        isLastComponent: Boolean,
        offerIndex: Int,
        events: (LayoutEvent) -> Unit,
    ) {
        // The lookup uses model::class rather than an is-check, so only the exact registered class
        // matches.
        val renderer = renderers[model::class]
        // A null renderer means nothing is emitted for this model, with no error and no event.
        renderer?.Render(model, modifier, isLastOffer, offerState, isLastComponent, offerIndex, events)
    }
}
