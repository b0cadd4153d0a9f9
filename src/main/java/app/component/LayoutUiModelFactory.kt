package app.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.modifier.ComponentModel
import button.CreativeResponseComponent
import button.CloseButtonComponent
import button.StaticLinkComponent
import button.ToggleButtonStateTriggerComponent
import button.CatalogResponseComponent
import button.ProgressControlComponent
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import app.modifier.ComponentModel.TextModel
import app.modifier.ComponentModel.SpacerModel
import app.modifier.ComponentModel.ContainerModel
import app.modifier.ComponentModel.DividerModel
import app.modifier.ComponentModel.ImageModel
import app.modifier.ComponentModel.IconModel
import app.modifier.ComponentModel.CarouselModel
import app.modifier.ComponentModel.LayoutModel
import app.modifier.ComponentModel.ButtonModel
import app.modifier.ComponentModel.TextFieldModel
import app.modifier.ComponentModel.ImageComponentModel
import app.modifier.ComponentModel.MarketingVariantModel
import app.modifier.ComponentModel.StackedCollectionModel
import app.modifier.ComponentModel.StackedCollectionSchema
import app.modifier.ComponentModel.ColumnSchema
import app.modifier.ComponentModel.RowSchema
import app.modifier.ComponentModel.BoxModel
import app.modifier.ComponentModel.CatalogComponentModel
import app.modifier.ComponentModel.CloseComponentModel
import app.modifier.ComponentModel.CreativeComponentModel
import app.modifier.ComponentModel.ProgressComponentModel
import app.modifier.ComponentModel.LinkComponentModel
import app.modifier.ComponentModel.ToggleComponentModel
import kotlin.Unit
import kotlin.reflect.KClass

/**
 * One ModifierFactory instance is shared by every renderer built below, so all components derive
 * their modifiers the same way.
 */
class LayoutUiModelFactory(
    modifierFactory: ModifierFactory = ModifierFactory(),
) {
    /**
     * Container renderers receive this factory so they can render their children back through
     * renderModel; the map is built while the factory is still constructing, so those renderers
     * must not call back into it from their constructors.
     */
    private val renderers =
        mapOf<KClass<out ComponentModel>, ComponentRenderer>(
            TextModel::class to TextComponent(modifierFactory),
            SpacerModel::class to SpacerComponent(modifierFactory),
            ColumnSchema::class to ColumnComponent(this, modifierFactory),
            RowSchema::class to RowComponent(this, modifierFactory),
            BoxModel::class to BoxComponent(this, modifierFactory),
            ContainerModel::class to ContainerComponent(this, modifierFactory),
            MarketingVariantModel::class to LayoutVariantMarketingComponent(this),
            CreativeComponentModel::class to CreativeResponseComponent(this, modifierFactory),
            CloseComponentModel::class to CloseButtonComponent(this, modifierFactory),
            LinkComponentModel::class to StaticLinkComponent(this, modifierFactory),
            ToggleComponentModel::class to ToggleButtonStateTriggerComponent(this, modifierFactory),
            CatalogComponentModel::class to CatalogResponseComponent(this, modifierFactory),
            ProgressComponentModel::class to ProgressControlComponent(this, modifierFactory),
            ImageComponentModel::class to CarouselComponentImage(this, modifierFactory),
            CarouselModel::class to CarouselContainer(this, modifierFactory),
            DividerModel::class to DividerComponent(this, modifierFactory),
            LayoutModel::class to LayoutComponent(this, modifierFactory),
            ButtonModel::class to ButtonComponent(this, modifierFactory),
            ImageModel::class to ImageComponent(modifierFactory),
            IconModel::class to IconComponent(modifierFactory),
            TextFieldModel::class to TextFieldComponent(this, modifierFactory),
            StackedCollectionSchema::class to CatalogStackedCollectionComponent(this, modifierFactory),
            StackedCollectionModel::class to StackedCollectionComponent(this, modifierFactory),
        )

    /**
     * Every renderer gets the same argument list, so a change to this signature must be made in
     * ComponentRenderer and all of its implementations.
     */
    @Composable
    fun renderModel(
        model: ComponentModel,
        modifier: Modifier,
        enabled: Boolean,
        offerState: OfferUiState,
        isLastDynamic: Boolean,
        index: Int,
        onEventSent: (LayoutEvent) -> Unit,
    ) {
        // Lookup is by the exact runtime class, so a subclass of a registered model finds no
        // renderer unless it is added to the map itself.
        val renderer = renderers[model::class]
        // A model with no registered renderer draws nothing and raises no error, so a new model
        // type stays invisible until it is mapped here.
        renderer?.render(model, modifier, enabled, offerState, isLastDynamic, index, onEventSent)
    }
}
