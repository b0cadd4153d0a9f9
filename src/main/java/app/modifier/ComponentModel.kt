package app.modifier

import app.action.ActionPayload
import com.raltetia.modelmapper.data.BindData
import kotlinx.collections.immutable.ImmutableList

// Schema model of a layout component; each nested class is one kind of component.
sealed class ComponentModel(
    val primary: ImmutableList<ComponentModel>? = null,
    val secondary: ImmutableList<ComponentModel>? = null,
    val layout: CarouselPageSet? = null,
) {
    /**
     * Calls the base constructor with no arguments, so primary, secondary and layout are always
     * null here; gesture is private and cannot be read from outside.
     */
    class Branch(
        val predicates: ImmutableList<BreakpointPredicate>,
        val children: ImmutableList<ComponentModel>,
        val transition: WhenUiTransition,
        private val gesture: Gesture?,
    ) : ComponentModel()

    class Animated(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val transition: DistributionBackground,
    ) : ComponentModel(primary, secondary, layout)

    class BoxModel(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val children: ImmutableList<ComponentModel>,
    ) : ComponentModel(primary, secondary, layout)

    /**
     * Both lists are non-null; peekThroughSizeUiModel holds components rather than a number.
     */
    class Carousel(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val viewableItems: ImmutableList<ComponentModel>,
        val peekThroughSizeUiModel: ImmutableList<ComponentModel>,
    ) : ComponentModel(primary, secondary, layout)

    class StackedCollectionSchema(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val children: ImmutableList<ComponentModel>,
    ) : ComponentModel(primary, secondary, layout)

    /**
     * Carries no data; primary, secondary and layout are always null.
     */
    class Empty : ComponentModel()

    /**
     * children may be null here, unlike BoxModel; secondaryValue defaults to null when omitted.
     */
    class Selector(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val children: ImmutableList<ComponentModel>?,
        private val enabled: Boolean,
        val value: String,
        private val secondaryValue: String? = null,
    ) : ComponentModel(primary, secondary, layout)

    /**
     * indicator is required, while the selected and unselected fragments are optional and may be
     * null.
     */
    class Indicator(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val count: Int,
        val enabled: Boolean,
        val indicatorText: BindData,
        val indicator: Fragment,
        val selectedIndicator: Fragment?,
        val unselectedIndicator: Fragment?,
    ) : ComponentModel(primary, secondary, layout)

    /**
     * children is nullable, so callers must handle null as well as an empty list.
     */
    class Fragment(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val children: ImmutableList<ComponentModel>?,
    ) : ComponentModel(primary, secondary, layout)

    /**
     * viewableItems is never null, and transition uses the same type as Animated.
     */
    class Pager(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val viewableItems: ImmutableList<ComponentModel>,
        val transition: DistributionBackground,
    ) : ComponentModel(primary, secondary, layout)

    /**
     * images is keyed by string, and each of the four state fragments may be null independently.
     */
    class ImageState(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val images: Map<String, Image>,
        val duration: Long,
        val idleState: Fragment?,
        val activeState: Fragment?,
        val loadingState: Fragment?,
        val errorState: Fragment?,
        val customStateKey: String,
    ) : ComponentModel(primary, secondary, layout)

    /**
     * Only lightUrl is required; darkUrl, mobileUrl and fallbackUrl may each be null.
     */
    class Image(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val lightUrl: String,
        val darkUrl: String?,
        private val mobileUrl: String?,
        val fallbackUrl: String?,
    ) : ComponentModel(primary, secondary, layout)

    /**
     * style and label may be null; value is the only required field.
     */
    class TextComponent(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val style: ConditionalTransitionTextStyling?,
        val label: ImmutableList<ComponentModel>?,
        val value: BindData,
    ) : ComponentModel(primary, secondary, layout)

    class Header(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val style: ConditionalTransitionTextStyling?,
        val title: ImmutableList<ComponentModel>?,
        val subtitle: ImmutableList<ComponentModel>?,
        val openLinks: LinkMode,
        val value: BindData,
    ) : ComponentModel(primary, secondary, layout)

    /**
     * Only a ColumnSchema can be the child; enabled defaults to true when the caller omits it.
     */
    class Wrapper(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val visible: Boolean,
        val child: ColumnSchema,
        val enabled: Boolean = true,
    ) : ComponentModel(primary, secondary, layout)

    /**
     * Same shape as Wrapper: the child must be a ColumnSchema and enabled defaults to true.
     */
    class Overlay(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val visible: Boolean,
        val child: ColumnSchema,
        val enabled: Boolean = true,
    ) : ComponentModel(primary, secondary, layout)

    /**
     * Unlike the classes above, this one and the five after it hand children to
     * ContainerModifierBase instead of keeping them as a property of their own.
     */
    class Video(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        children: ImmutableList<ComponentModel>,
        val openLinks: LinkMode,
        val src: String,
    ) : ContainerModifierBase(primary, secondary, layout, children)

    class CustomState(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        children: ImmutableList<ComponentModel>,
        val customStateKey: String,
    ) : ContainerModifierBase(primary, secondary, layout, children)

    class CloseComponentModel(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        children: ImmutableList<ComponentModel>,
        private val label: String?,
    ) : ContainerModifierBase(primary, secondary, layout, children)

    class CatalogComponentModel(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        children: ImmutableList<ComponentModel>,
        val decoration: ActionPayload?,
    ) : ContainerModifierBase(primary, secondary, layout, children)

    class CreativeComponentModel(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        children: ImmutableList<ComponentModel>,
        val openLinks: LinkMode,
        val tooltip: CreativeResponse?,
    ) : ContainerModifierBase(primary, secondary, layout, children)

    class ProgressComponentModel(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        children: ImmutableList<ComponentModel>,
        val progressionDirection: NavigationDirection,
    ) : ContainerModifierBase(primary, secondary, layout, children)

    class RowSchema(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val visible: Boolean,
        val children: ImmutableList<ComponentModel>,
    ) : ComponentModel(primary, secondary, layout)

    class ColumnSchema(
        primary: ImmutableList<ComponentModel>?,
        secondary: ImmutableList<ComponentModel>?,
        layout: CarouselPageSet?,
        val visible: Boolean,
        val children: ImmutableList<ComponentModel>,
    ) : ComponentModel(primary, secondary, layout)
}
