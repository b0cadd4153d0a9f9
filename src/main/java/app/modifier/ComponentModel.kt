package app.modifier

import com.raltetia.modelmapper.data.BindData
import payload.ActionPayload
import payload.MetadataKey
import com.raltetia.modelmapper.uimodel.WhenUiPredicate
import kotlinx.collections.immutable.ImmutableList

/** Container styles of each state block (default and pressed). */
typealias StateStyles = ImmutableList<StylePair<ModifierProperties>>

/** Flex-item settings of each state block. */
typealias FlexStyles = ImmutableList<StylePair<FlexItemSpec>>

/** Text styles of each state block. */
typealias TextStylePairs = ImmutableList<StylePair<TextStylingUiProperties>>

// Schema model of a layout component; each nested class is one kind of component. primary holds its
// container styles per state, secondary its flex-item settings per state (read by its parent) and
// layout its conditional transition.
sealed class ComponentModel(
    val primary: StateStyles? = null,
    val secondary: FlexStyles? = null,
    val layout: ConditionalTransitionModifier? = null,
) {
    class Branch(
        val predicates: ImmutableList<WhenUiPredicate>,
        val children: ImmutableList<ComponentModel>,
        val transition: WhenUiTransition,
        val elementVisibility: Gesture?,
    ) : ComponentModel()

    class BoxModel(
        styles: StateStyles?,
        stackBorder: FlexStyles?,
        backgroundSwipe: ConditionalTransitionModifier?,
        val layoutSchemas: ImmutableList<ComponentModel>,
    ) : ComponentModel(styles, stackBorder, backgroundSwipe)

    class StackedCollectionSchema(
        styles: StateStyles?,
        flexChild: FlexStyles?,
        backgroundSwipe: ConditionalTransitionModifier?,
        val layoutSchemas: ImmutableList<ComponentModel>,
    ) : ComponentModel(styles, flexChild, backgroundSwipe)

    /**
     * Carries no data.
     */
    class Empty : ComponentModel()

    /** The current offer's layout variant, drawn through its own view model (per offer). */
    class MarketingVariantModel : ComponentModel()

    /**
     * An icon: a fixed key (static icon) or a value looked up in the offer's data (data icon).
     */
    class Selector(
        styles: StateStyles?,
        imageStyles: FlexStyles?,
        conditionalTransitionStyles: ConditionalTransitionModifier?,
        val stateBlocks: TextStylePairs?,
        val key: String? = null,
        val canSelect: Boolean,
        val text: String?,
    ) : ComponentModel(styles, imageStyles, conditionalTransitionStyles)

    /**
     * count indicators, one per page; the text of each comes from properties.
     */
    class Indicator(
        styles: StateStyles?,
        transitions: ConditionalTransitionModifier?,
        animations: FlexStyles?,
        val linkMode: Int,
        val linkModifiers: Boolean,
        val properties: BindData,
        val items: Fragment,
        val indicator: Fragment?,
        val gridMode: Fragment?,
    ) : ComponentModel(styles, animations, transitions)

    /**
     * Styles of one part (an indicator, a state) of a component; text is null for parts without
     * text.
     */
    class Fragment(
        root: StateStyles?,
        start: FlexStyles?,
        val unselected: StateStyles?,
        val text: TextStylePairs?,
    ) : ComponentModel(root, start, null)

    /**
     * images is keyed by page index, and each of the four state fragments may be null independently.
     */
    class ImageState(
        styles: StateStyles?,
        transitions: ConditionalTransitionModifier?,
        animations: FlexStyles?,
        val duration: Long,
        val activeIndicator: Fragment?,
        val indicator: Fragment?,
        val seenIndicator: Fragment?,
        val progressIndicatorContainer: Fragment?,
        val customStateKey: String,
        val images: Map<Int, Image>,
    ) : ComponentModel(styles, animations, transitions)

    /**
     * Only imageUrlLight is required; the dark url, alt text and caption may each be null.
     */
    class Image(
        styles: StateStyles? = null,
        imageStyles: FlexStyles? = null,
        conditionalTransitionStyles: ConditionalTransitionModifier? = null,
        val imageUrlLight: String,
        val imageUrlDark: String?,
        val altText: String?,
        val captionText: String?,
    ) : ComponentModel(styles, imageStyles, conditionalTransitionStyles)

    /**
     * style and label may be null; text is the only required field.
     */
    class TextComponent(
        styles: StateStyles?,
        textStyles: FlexStyles?,
        conditionalTransitionStyles: ConditionalTransitionModifier?,
        val conditionalTransitionTextStyles: ConditionalTransitionTextStyling?,
        val stateBlocks: TextStylePairs?,
        val text: BindData,
    ) : ComponentModel(styles, textStyles, conditionalTransitionStyles)

    class Header(
        styles: StateStyles?,
        conditionalTransitionStyles: ConditionalTransitionModifier?,
        stateBlocks: FlexStyles?,
        val conditionalTransitionTextStyles: ConditionalTransitionTextStyling?,
        val linkStyles: TextStylePairs?,
        val linkStateBlocks: TextStylePairs?,
        val eventHandling: LinkMode,
        val text: BindData,
    ) : ComponentModel(styles, stateBlocks, conditionalTransitionStyles)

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
    ) : ContainerModifierBase(styles, transitions, animations, children) {
        /** The catalog item's properties as the purchase event carries them; null without an item. */
        fun actionPayload(): ActionPayload? =
            properties?.let { item -> ActionPayload(item.keys.associate { MetadataKey(Any::class.java, it) to item.get<Any>(it) }) }
    }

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
        styles: StateStyles?,
        flexChild: FlexStyles?,
        backgroundSwipe: ConditionalTransitionModifier?,
        val isScrollable: Boolean,
        val layoutSchemas: ImmutableList<ComponentModel>,
    ) : ComponentModel(styles, flexChild, backgroundSwipe)

    class ColumnSchema(
        styles: StateStyles?,
        flexChild: FlexStyles?,
        backgroundSwipe: ConditionalTransitionModifier?,
        val isScrollable: Boolean,
        val layoutSchemas: ImmutableList<ComponentModel>,
    ) : ComponentModel(styles, flexChild, backgroundSwipe)
    /**
     * A carousel of offers; encodedBytes holds how many offers a page shows (one per breakpoint).
     */
    class CarouselModel(
        styles: StateStyles?,
        pageStyles: FlexStyles?,
        pageSet: ConditionalTransitionModifier?,
        val encodedBytes: ImmutableList<Int>,
        val peekThroughSizes: ImmutableList<DistributionItemWrapper>,
    ) : ComponentModel(styles, pageStyles, pageSet)

    class GroupedModel(
        styles: StateStyles?,
        pageStyles: FlexStyles?,
        pageSet: ConditionalTransitionModifier?,
        val encodedBytes: ImmutableList<Int>,
        val transition: DistributionBackground,
    ) : ComponentModel(styles, pageStyles, pageSet)

    class OneByOneModel(
        styles: StateStyles?,
        pageStyles: FlexStyles?,
        pageSet: ConditionalTransitionModifier?,
        val transition: DistributionBackground,
    ) : ComponentModel(styles, pageStyles, pageSet)
    /**
     * A bottom sheet: the wrapper's styles and placement, and the sheet content as a column.
     */
    class BottomSheetSchema(
        contentStyles: StateStyles?,
        headerStyles: FlexStyles?,
        transitions: ConditionalTransitionModifier?,
        val lazySerializer: Boolean,
        val bottomSheet: ColumnSchema,
    ) : ComponentModel(contentStyles, headerStyles, transitions)

    /**
     * A full-screen overlay: the wrapper's styles and placement, and the content as a column;
     * lazySerializer allows closing by a tap on the backdrop.
     */
    class OverlaySchema(
        styles: StateStyles?,
        closeDrawable: FlexStyles?,
        transitions: ConditionalTransitionModifier?,
        val lazySerializer: Boolean,
        val children: ColumnSchema,
    ) : ComponentModel(styles, closeDrawable, transitions)
}
