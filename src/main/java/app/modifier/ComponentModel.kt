package app.modifier

import com.raltetia.modelmapper.data.BindData
import com.raltetia.modelmapper.uimodel.WhenUiPredicate
import kotlinx.collections.immutable.ImmutableList

/** Container styles of each state block (default and pressed). */
typealias StateStyles = ImmutableList<StylePair<ModifierProperties>>

/** Flex-item settings of each state block. */
typealias FlexStyles = ImmutableList<StylePair<FlexItemSpec>>

/** Text styles of each state block. */
typealias TextStylePairs = ImmutableList<StylePair<TextStylingUiProperties>>

// Schema model of a layout component; each nested class is one kind of component.
sealed class ComponentModel {
    class Branch(
        val predicates: ImmutableList<WhenUiPredicate>,
        val children: ImmutableList<ComponentModel>,
        val transition: WhenUiTransition,
        val elementVisibility: Gesture?,
    ) : ComponentModel()

    class BoxModel(
        val styles: StateStyles?,
        val stackBorder: FlexStyles?,
        val backgroundSwipe: ConditionalTransitionModifier?,
        val layoutSchemas: ImmutableList<ComponentModel>,
    ) : ComponentModel()

    class StackedCollectionSchema(
        val styles: StateStyles?,
        val flexChild: FlexStyles?,
        val backgroundSwipe: ConditionalTransitionModifier?,
        val layoutSchemas: ImmutableList<ComponentModel>,
    ) : ComponentModel()

    /**
     * Carries no data.
     */
    class Empty : ComponentModel()

    /**
     * An icon: a fixed key (static icon) or a value looked up in the offer's data (data icon).
     */
    class Selector(
        val styles: StateStyles?,
        val imageStyles: FlexStyles?,
        val conditionalTransitionStyles: ConditionalTransitionModifier?,
        val stateBlocks: TextStylePairs?,
        val key: String? = null,
        val canSelect: Boolean,
        val text: String?,
    ) : ComponentModel()

    /**
     * count indicators, one per page; the text of each comes from properties.
     */
    class Indicator(
        val styles: StateStyles?,
        val transitions: ConditionalTransitionModifier?,
        val animations: FlexStyles?,
        val linkMode: Int,
        val linkModifiers: Boolean,
        val properties: BindData,
        val items: Fragment,
        val indicator: Fragment?,
        val gridMode: Fragment?,
    ) : ComponentModel()

    /**
     * Styles of one part (an indicator, a state) of a component; text is null for parts without
     * text.
     */
    class Fragment(
        val root: StateStyles?,
        val start: FlexStyles?,
        val unselected: StateStyles?,
        val text: TextStylePairs?,
    ) : ComponentModel()

    /**
     * images is keyed by string, and each of the four state fragments may be null independently.
     */
    class ImageState(
        val styles: StateStyles?,
        val transitions: ConditionalTransitionModifier?,
        val animations: FlexStyles?,
        val linkModifiers: Int,
        val items: Fragment?,
        val indicator: Fragment?,
        val gridMode: Fragment?,
        val foot: Fragment?,
        val pageOrientation: String,
        val images: Map<String, Image>,
    ) : ComponentModel()

    /**
     * Only imageUrlLight is required; the dark url, alt text and caption may each be null.
     */
    class Image(
        val styles: StateStyles? = null,
        val imageStyles: FlexStyles? = null,
        val conditionalTransitionStyles: ConditionalTransitionModifier? = null,
        val imageUrlLight: String,
        val imageUrlDark: String?,
        val altText: String?,
        val captionText: String?,
    ) : ComponentModel()

    /**
     * style and label may be null; text is the only required field.
     */
    class TextComponent(
        val styles: StateStyles?,
        val textStyles: FlexStyles?,
        val conditionalTransitionStyles: ConditionalTransitionModifier?,
        val conditionalTransitionTextStyles: ConditionalTransitionTextStyling?,
        val stateBlocks: TextStylePairs?,
        val text: BindData,
    ) : ComponentModel()

    class Header(
        val styles: StateStyles?,
        val conditionalTransitionStyles: ConditionalTransitionModifier?,
        val stateBlocks: FlexStyles?,
        val conditionalTransitionTextStyles: ConditionalTransitionTextStyling?,
        val linkStyles: TextStylePairs?,
        val linkStateBlocks: TextStylePairs?,
        val eventHandling: LinkMode,
        val text: BindData,
    ) : ComponentModel()

    /**
     * Unlike the classes above, this one and the five after it hand their styles and children to
     * ContainerModifierBase instead of keeping them as properties of their own.
     */
    class Video(
        styles: StateStyles?,
        transitions: ConditionalTransitionModifier?,
        animations: FlexStyles?,
        children: ImmutableList<ComponentModel>,
        val eventHandling: LinkMode,
        val height: String,
    ) : ContainerModifierBase(styles, transitions, animations, children)

    class CustomState(
        styles: StateStyles?,
        transitions: ConditionalTransitionModifier?,
        animations: FlexStyles?,
        children: ImmutableList<ComponentModel>,
        val key: String,
    ) : ContainerModifierBase(styles, transitions, animations, children)

    class CloseComponentModel(
        styles: StateStyles?,
        transitions: ConditionalTransitionModifier?,
        animations: FlexStyles?,
        children: ImmutableList<ComponentModel>,
        val linkModifiers: String?,
    ) : ContainerModifierBase(styles, transitions, animations, children)

    class CatalogComponentModel(
        styles: StateStyles?,
        transitions: ConditionalTransitionModifier?,
        animations: FlexStyles?,
        children: ImmutableList<ComponentModel>,
        val properties: ItemProperties?,
    ) : ContainerModifierBase(styles, transitions, animations, children)

    class CreativeComponentModel(
        styles: StateStyles?,
        transitions: ConditionalTransitionModifier?,
        animations: FlexStyles?,
        children: ImmutableList<ComponentModel>,
        val linkMode: LinkMode,
        val creativeResponse: CreativeResponse?,
    ) : ContainerModifierBase(styles, transitions, animations, children)

    class ProgressComponentModel(
        styles: StateStyles?,
        transitions: ConditionalTransitionModifier?,
        animations: FlexStyles?,
        children: ImmutableList<ComponentModel>,
        val progressionDirection: NavigationDirection,
    ) : ContainerModifierBase(styles, transitions, animations, children)

    class RowSchema(
        val styles: StateStyles?,
        val flexChild: FlexStyles?,
        val backgroundSwipe: ConditionalTransitionModifier?,
        val isTopToBottom: Boolean,
        val layoutSchemas: ImmutableList<ComponentModel>,
    ) : ComponentModel()

    class ColumnSchema(
        val styles: StateStyles?,
        val flexChild: FlexStyles?,
        val backgroundSwipe: ConditionalTransitionModifier?,
        val isTopToBottom: Boolean,
        val layoutSchemas: ImmutableList<ComponentModel>,
    ) : ComponentModel()
    /**
     * A carousel of offers; encodedBytes holds how many offers a page shows (one per breakpoint).
     */
    class CarouselModel(
        val styles: StateStyles?,
        val pageStyles: FlexStyles?,
        val pageSet: ConditionalTransitionModifier?,
        val encodedBytes: ImmutableList<Int>,
        val peekThroughSizes: ImmutableList<DistributionItemWrapper>,
    ) : ComponentModel()

    class GroupedModel(
        val styles: StateStyles?,
        val pageStyles: FlexStyles?,
        val pageSet: ConditionalTransitionModifier?,
        val encodedBytes: ImmutableList<Int>,
        val transition: DistributionBackground,
    ) : ComponentModel()

    class OneByOneModel(
        val styles: StateStyles?,
        val pageStyles: FlexStyles?,
        val pageSet: ConditionalTransitionModifier?,
        val transition: DistributionBackground,
    ) : ComponentModel()
    /**
     * A bottom sheet: the wrapper's styles and placement, and the sheet content as a column.
     */
    class BottomSheetSchema(
        val contentStyles: StateStyles?,
        val headerStyles: FlexStyles?,
        val transitions: ConditionalTransitionModifier?,
        val lazySerializer: Boolean,
        val bottomSheet: ColumnSchema,
    ) : ComponentModel()

    /**
     * A full-screen overlay: the wrapper's styles and placement, and the content as a column;
     * lazySerializer allows closing by a tap on the backdrop.
     */
    class OverlaySchema(
        val styles: StateStyles?,
        val closeDrawable: FlexStyles?,
        val transitions: ConditionalTransitionModifier?,
        val lazySerializer: Boolean,
        val children: ColumnSchema,
    ) : ComponentModel()
}
