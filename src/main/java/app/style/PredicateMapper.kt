/*
 * Converts network layout nodes, their state-scoped style blocks and their when-predicates into UI
 * ComponentModel values. Most map functions unwrap the LayoutNode wrapper's inner node and build
 * the same three style parts. Base styles come from the own element blocks via
 * transformChildStyles. An optional ConditionalTransitionModifier is built from the conditional
 * transition's own values, its mapped predicates and its duration. Animations come from the
 * flex-child and container data via transformChildren. Child nodes go through a callback supplied
 * by the caller, so walking the layout tree happens outside these functions, and children the
 * callback maps to null are dropped. The private helpers at the end translate network enums and
 * predicates into their UI counterparts, and mapPredicate throws for any predicate subtype it does
 * not list.
 */
package app.style

import app.modifier.CollectionItem
import app.modifier.ComponentModel
import app.modifier.ConditionalTransitionModifier
import app.modifier.CopyCondition
import app.modifier.CreativeResponse
import app.modifier.Gesture
import app.modifier.ModeCondition
import app.modifier.NavigationDirection
import app.modifier.StackedItems
import app.modifier.StaticCondition
import app.modifier.UiCondition
import app.modifier.WhenUiTransition
import app.modifier.getItemProperties
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.IndicatorElement

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

import com.raltetia.modelmapper.data.BindData
import com.raltetia.modelmapper.data.getDataImages
import com.raltetia.modelmapper.uimodel.WhenUiPredicate
import com.raltetia.network.model.BooleanWhenCondition
import com.raltetia.network.model.EqualityWhenCondition
import com.raltetia.network.model.ExistenceWhenCondition
import com.raltetia.network.model.InTransition
import com.raltetia.network.model.LayoutNode
import com.raltetia.network.model.OutTransition
import com.raltetia.network.model.PredicateCondition
import com.raltetia.network.model.ProgressionDirection
import com.raltetia.network.model.DataImageCarouselIndicatorStyles
import com.raltetia.network.model.WhenHidden
import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.WhenTransition

import kotlinx.collections.immutable.toImmutableList

// Maps API model predicates and transitions into UI component models.

fun List<BasicStateStylingBlock<DataImageCarouselIndicatorStyles>>?.toStyleGroup(): ComponentModel.Fragment = ComponentModel.Fragment(
    root = this?.toImmutableList().transformChildStyles(
        { it.spacing },
        { it.dimension },
        { it.background },
        { it.border },
        { it.container }
    ),
    start = this?.toImmutableList().transformChildren({ it.flexChild }, { it.container }),
    unselected = null,
    text = null,
)

/**
 * Same shape as toStyleGroup, but for indicator element blocks it also fills text from each
 * block's text field. With a null receiver, root and start are whatever the transform helpers
 * return for a null list, while text is null because the safe-call chain short-circuits before
 * transformTextStyles.
 */
fun List<BasicStateStylingBlock<IndicatorElement>>?.toStateStyles(): ComponentModel.Fragment = ComponentModel.Fragment(
    root = this?.toImmutableList().transformChildStyles(
        { it.spacing },
        { it.dimension },
        { it.background },
        { it.border },
        { it.container }
    ),
    start = this?.toImmutableList().transformChildren({ it.flexChild }, { it.container }),
    unselected = null,
    text = this?.toImmutableList()?.transformTextStyles { it.text },
)

/**
 * Besides the shared style parts, the node's dismissalMethod is passed through unchanged as
 * linkModifiers, and every child is converted with transformLayoutSchemaChildren, keeping only
 * non-null results in their original order.
 */
fun mapCloseButton(
    closeButtonModel: LayoutNode.CloseButton,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?,
): ComponentModel.CloseComponentModel {
    // All style, transition and child data are read from the inner node; the wrapper itself
    // carries nothing else used here.
    val node = closeButtonModel.node
    // transitions is null when either styles or conditionalTransitions is absent. Otherwise every
    // predicate is mapped with mapPredicate, so a single unlisted predicate type raises
    // IllegalArgumentException and aborts the whole close button mapping.
    return ComponentModel.CloseComponentModel(
        styles = node.styles?.elements?.own?.toImmutableList()
            .transformChildStyles(
                { it.spacing },
                { it.dimension },
                { it.background },
                { it.border },
                { it.container }
            ),
        transitions = node.styles?.conditionalTransitions?.let { conditionalTransition ->
            ConditionalTransitionModifier(
                transformTransitionModifiers(
                    conditionalTransition.value.own?.spacing,
                    conditionalTransition.value.own?.dimension,
                    conditionalTransition.value.own?.background,
                    conditionalTransition.value.own?.border,
                    conditionalTransition.value.own?.container,
                ),
                conditionalTransition.predicates.map { it.mapPredicate() }.toImmutableList(),
                conditionalTransition.duration,
            )
        },
        animations = node.styles?.elements?.own?.toImmutableList()
            .transformChildren({ it.flexChild }, { it.container }),
        linkModifiers = node.dismissalMethod,
        children = node.children.mapNotNull(transformLayoutSchemaChildren).toImmutableList(),
    )
}

/**
 * Progress control mapping adds the node's direction, translated by mapDirection so Backward stays
 * Backward and Forward stays Forward; the other fields follow the same pattern as the close
 * button.
 */
fun mapProgressControl(
    progressControlModel: LayoutNode.ProgressControl,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?,
): ComponentModel.ProgressComponentModel {
    // The node is read once and reused for every field below.
    val node = progressControlModel.node
    // direction is not null-checked, so the node must always carry one for this mapping to
    // succeed.
    return ComponentModel.ProgressComponentModel(
        styles = node.styles?.elements?.own?.toImmutableList()
            .transformChildStyles(
                { it.spacing },
                { it.dimension },
                { it.background },
                { it.border },
                { it.container }
            ),
        transitions = node.styles?.conditionalTransitions?.let { conditionalTransition ->
            ConditionalTransitionModifier(
                transformTransitionModifiers(
                    conditionalTransition.value.own?.spacing,
                    conditionalTransition.value.own?.dimension,
                    conditionalTransition.value.own?.background,
                    conditionalTransition.value.own?.border,
                    conditionalTransition.value.own?.container,
                ),
                conditionalTransition.predicates.map { it.mapPredicate() }.toImmutableList(),
                conditionalTransition.duration,
            )
        },
        animations = node.styles?.elements?.own?.toImmutableList()
            .transformChildren({ it.flexChild }, { it.container }),
        children = node.children.mapNotNull(transformLayoutSchemaChildren).toImmutableList(),
        progressionDirection = node.direction.mapDirection(),
    )
}

/**
 * Catalog mapping attaches per-item data by looking up a CollectionItem at the given index in
 * stackedItems. properties is null whenever that lookup yields null, because of the safe call on
 * its result.
 */
fun mapCatalogModel(
    catalogResponseModel: LayoutNode.CatalogResponseButton,
    stackedItems: StackedItems?,
    index: Int,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?,
): ComponentModel.CatalogComponentModel {
    // index selects which stacked item this button represents, so the same node shape mapped at
    // index 0 and index 1 gets different properties.
    val node = catalogResponseModel.node
    // Children use the single-argument callback, unlike mapResponseModel, so no item key flows
    // down to them.
    return ComponentModel.CatalogComponentModel(
        styles = node.styles?.elements?.own?.toImmutableList()
            .transformChildStyles(
                { it.spacing },
                { it.dimension },
                { it.background },
                { it.border },
                { it.container }
            ),
        transitions = node.styles?.conditionalTransitions?.let { conditionalTransition ->
            ConditionalTransitionModifier(
                transformTransitionModifiers(
                    conditionalTransition.value.own?.spacing,
                    conditionalTransition.value.own?.dimension,
                    conditionalTransition.value.own?.background,
                    conditionalTransition.value.own?.border,
                    conditionalTransition.value.own?.container,
                ),
                conditionalTransition.predicates.map { it.mapPredicate() }.toImmutableList(),
                conditionalTransition.duration,
            )
        },
        animations = node.styles?.elements?.own?.toImmutableList()
            .transformChildren({ it.flexChild }, { it.container }),
        children = node.children.mapNotNull(transformLayoutSchemaChildren).toImmutableList(),
        properties = stackedItems.getItemProperties<CollectionItem>(index = index)?.properties,
    )
}

/**
 * Toggle button mapping copies node.customStateKey into the model's key; the styles, transitions,
 * animations and children are built exactly as in the other mappers.
 */
fun mapToggleButton(
    toggleButtonModel: LayoutNode.ToggleButtonStateTrigger,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?,
): ComponentModel.CustomState {
    // Only the inner node is used; the wrapper is just the dispatch type.
    val node = toggleButtonModel.node
    // The result type is CustomState, and key is the only field that differs from the shared
    // pattern.
    return ComponentModel.CustomState(
        styles = node.styles?.elements?.own?.toImmutableList()
            .transformChildStyles(
                { it.spacing },
                { it.dimension },
                { it.background },
                { it.border },
                { it.container }
            ),
        transitions = node.styles?.conditionalTransitions?.let { conditionalTransition ->
            ConditionalTransitionModifier(
                transformTransitionModifiers(
                    conditionalTransition.value.own?.spacing,
                    conditionalTransition.value.own?.dimension,
                    conditionalTransition.value.own?.background,
                    conditionalTransition.value.own?.border,
                    conditionalTransition.value.own?.container,
                ),
                conditionalTransition.predicates.map { it.mapPredicate() }.toImmutableList(),
                conditionalTransition.duration,
            )
        },
        animations = node.styles?.elements?.own?.toImmutableList()
            .transformChildren({ it.flexChild }, { it.container }),
        children = node.children.mapNotNull(transformLayoutSchemaChildren).toImmutableList(),
        key = node.customStateKey,
    )
}

/**
 * Creative response mapping threads node.responseKey through two places. It looks up the
 * CreativeResponse entry in stackedItems under that key, and it passes the same key to the
 * two-argument child callback so children are built for that response. openLinks is translated by
 * mapEventHandling into linkMode.
 */
fun mapResponseModel(
    responseModel: LayoutNode.CreativeResponse,
    stackedItems: StackedItems?,
    transformLayoutSchemaChildren: (LayoutNode, String) -> ComponentModel?,
): ComponentModel.CreativeComponentModel {
    // responseKey is read from this node for both the lookup and every child call, so all children
    // share one key.
    val node = responseModel.node
    // creativeResponse may be null when no matching stacked item exists, since getItemProperties
    // returns a nullable value here.
    return ComponentModel.CreativeComponentModel(
        styles = node.styles?.elements?.own?.toImmutableList()
            .transformChildStyles(
                { it.spacing },
                { it.dimension },
                { it.background },
                { it.border },
                { it.container }
            ),
        transitions = node.styles?.conditionalTransitions?.let { conditionalTransition ->
            ConditionalTransitionModifier(
                transformTransitionModifiers(
                    conditionalTransition.value.own?.spacing,
                    conditionalTransition.value.own?.dimension,
                    conditionalTransition.value.own?.background,
                    conditionalTransition.value.own?.border,
                    conditionalTransition.value.own?.container,
                ),
                conditionalTransition.predicates.map { it.mapPredicate() }.toImmutableList(),
                conditionalTransition.duration,
            )
        },
        animations = node.styles?.elements?.own?.toImmutableList()
            .transformChildren({ it.flexChild }, { it.container }),
        linkMode = node.openLinks.mapEventHandling(),
        creativeResponse = stackedItems.getItemProperties<CreativeResponse>(node.responseKey),
        children = node.children.mapNotNull {
            // Each child is paired with the parent's responseKey; a null result from the callback
            // drops that child.
            transformLayoutSchemaChildren.invoke(it, node.responseKey)
        }.toImmutableList(),
    )
}

/**
 * Carousel mapping takes no child callback; its pages come from getDataImages using the node's
 * imageKey and stackedItems. The duration is widened with toLong. Each of the four indicator
 * fragments is null when its block is missing. customStateKey is built as the prefix plus
 * imageKey, so imageKey "hero" gives "DataImageCarousel.hero".
 */
fun mapDataImageCarousel(
    dataImageCarousel: LayoutNode.DataImageCarousel,
    stackedItems: StackedItems?,
): ComponentModel.ImageState {
    // Both the image lookup and the custom state key depend on node.imageKey, so changing one
    // without the other breaks their pairing.
    val node = dataImageCarousel.node
    // activeIndicator, indicator, seenIndicator and progressIndicatorContainer all use
    // toStyleGroup, which never sets text, unlike toStateStyles.
    return ComponentModel.ImageState(
        styles = node.styles?.elements?.own?.toImmutableList()
            .transformChildStyles(
                { it.spacing },
                { it.dimension },
                { it.background },
                { it.border },
                { it.container }
            ),
        transitions = node.styles?.conditionalTransitions?.let { conditionalTransition ->
            ConditionalTransitionModifier(
                transformTransitionModifiers(
                    conditionalTransition.value.own?.spacing,
                    conditionalTransition.value.own?.dimension,
                    conditionalTransition.value.own?.background,
                    conditionalTransition.value.own?.border,
                    conditionalTransition.value.own?.container,
                ),
                conditionalTransition.predicates.map { it.mapPredicate() }.toImmutableList(),
                conditionalTransition.duration,
            )
        },
        animations = node.styles?.elements?.own?.toImmutableList()
            .transformChildren({ it.flexChild }, { it.container }),
        duration = node.duration.toLong(),
        activeIndicator = node.styles?.elements?.activeIndicator?.toStyleGroup(),
        indicator = node.styles?.elements?.indicator?.toStyleGroup(),
        seenIndicator = node.styles?.elements?.seenIndicator?.toStyleGroup(),
        progressIndicatorContainer = node.styles?.elements?.progressIndicatorContainer?.toStyleGroup(),
        customStateKey = "DataImageCarousel.${node.imageKey}",
        // Pages in key order, by length first so "x.2" comes before "x.10"
        images = getDataImages(node.imageKey, stackedItems).toSortedMap(compareBy({ it.length }, { it })).values.withIndex()
            .associate { it.index to it.value }.mapValues {
            // Keys are replaced by their position after sorting, so the map is indexed from zero.
            // For keys "x.10", "x.2", "x.1", the sorted order is "x.1", "x.2", "x.10", giving
            // indices 0, 1, 2. A missing light URL becomes an empty string, while dark URL and alt
            // text stay null and caption is always null.
            ComponentModel.Image(
                imageUrlLight = it.value.properties.get<String>("light").orEmpty(),
                imageUrlDark = it.value.properties.get<String>("dark"),
                altText = it.value.properties.get<String>("title"),
                captionText = null
            )
        },
    )
}

/**
 * Indicator mapping has no children. startPosition defaults to 1 when absent, and
 * accessibilityHidden defaults to false. The indicator text is resolved through
 * bindData(node.indicator). items calls toStateStyles on a possibly null list without a safe call,
 * so it is always a Fragment. indicator and gridMode are null when the active or seen blocks are
 * missing.
 */
fun mapProgressIndicator(
    progressIndicatorModel: LayoutNode.ProgressIndicator,
    bindData: (String) -> BindData
): ComponentModel.Indicator {
    // node.indicator is passed straight to bindData, so it must be non-null for this call.
    val node = progressIndicatorModel.node
    // The three state-style fields each read a different element block: indicator, activeIndicator
    // and seenIndicator, in that order.
    return ComponentModel.Indicator(
        styles = node.styles?.elements?.own?.toImmutableList()
            .transformChildStyles(
                { it.spacing },
                { it.dimension },
                { it.background },
                { it.border },
                { it.container }
            ),
        transitions = node.styles?.conditionalTransitions?.let { conditionalTransition ->
            ConditionalTransitionModifier(
                transformTransitionModifiers(
                    conditionalTransition.value.own?.spacing,
                    conditionalTransition.value.own?.dimension,
                    conditionalTransition.value.own?.background,
                    conditionalTransition.value.own?.border,
                    conditionalTransition.value.own?.container,
                ),
                conditionalTransition.predicates.map { it.mapPredicate() }.toImmutableList(),
                conditionalTransition.duration,
            )
        },
        animations = node.styles?.elements?.own?.toImmutableList()
            .transformChildren({ it.flexChild }, { it.container }),
        linkMode = node.startPosition ?: 1,
        linkModifiers = node.accessibilityHidden ?: false,
        properties = bindData(node.indicator),
        items = node.styles?.elements?.indicator.toStateStyles(),
        indicator = node.styles?.elements?.activeIndicator?.toStateStyles(),
        gridMode = node.styles?.elements?.seenIndicator?.toStateStyles()
    )
}

/**
 * Static link mapping converts node.open with mapEventHandling into eventHandling and passes
 * node.src as height. Children and style parts follow the shared pattern.
 */
fun mapStaticLink(
    staticLinkModel: LayoutNode.StaticLink,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?
): ComponentModel.Video {
    // Only the inner node's fields are read; nothing from stackedItems is involved here.
    val node = staticLinkModel.node
    // src is copied as is, with no null default.
    return ComponentModel.Video(
        styles = node.styles?.elements?.own?.toImmutableList()
            .transformChildStyles(
                { it.spacing },
                { it.dimension },
                { it.background },
                { it.border },
                { it.container }
            ),
        transitions = node.styles?.conditionalTransitions?.let { conditionalTransition ->
            ConditionalTransitionModifier(
                transformTransitionModifiers(
                    conditionalTransition.value.own?.spacing,
                    conditionalTransition.value.own?.dimension,
                    conditionalTransition.value.own?.background,
                    conditionalTransition.value.own?.border,
                    conditionalTransition.value.own?.container,
                ),
                conditionalTransition.predicates.map { it.mapPredicate() }.toImmutableList(),
                conditionalTransition.duration,
            )
        },
        animations = node.styles?.elements?.own?.toImmutableList()
            .transformChildren({ it.flexChild }, { it.container }),
        children = node.children.mapNotNull(transformLayoutSchemaChildren).toImmutableList(),
        eventHandling = node.open.mapEventHandling(),
        height = node.src
    )
}

/**
 * Builds a Branch from a When node. All predicates are mapped in order with mapPredicate, and
 * children are filtered through the callback. When no transition is given, both enter and exit
 * fall back to None, so the branch appears and disappears without animation. elementVisibility is
 * null when hide is absent.
 */
fun mapWhenModel(
    whenModel: LayoutNode.When,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?
): ComponentModel.Branch {
    // The predicates, transition and hide mode all come from this one inner node.
    val node = whenModel.node
    // An empty predicate list maps to an empty immutable list rather than null.
    return ComponentModel.Branch(
        predicates = node.predicates.map(WhenPredicate::mapPredicate).toImmutableList(),
        children = node.children.mapNotNull(transformLayoutSchemaChildren).toImmutableList(),
        transition = node.transition?.buildTransitions() ?: WhenUiTransition(
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ),
        elementVisibility = node.hide?.mapVisibility()
    )
}

/**
 * One-to-one mapping of the hide mode onto Gesture; the when is exhaustive over both WhenHidden
 * values.
 */
private fun WhenHidden.mapVisibility() = when (this) {
    // Functionally hidden becomes Gesture.Functionally.
    WhenHidden.Functionally -> Gesture.Functionally
    // Visually hidden becomes Gesture.Visually.
    WhenHidden.Visually -> Gesture.Visually
}

/**
 * One-to-one mapping of the network progression direction to NavigationDirection.
 */
private fun ProgressionDirection.mapDirection() = when (this) {
    // Backward stays Backward.
    ProgressionDirection.Backward -> NavigationDirection.Backward
    // Forward stays Forward.
    ProgressionDirection.Forward -> NavigationDirection.Forward
}

/**
 * Folds the in and out transition lists into single Compose transitions, starting from None and
 * combining them with plus. Only FadeIn and FadeOut contribute, each with a tween of its own
 * duration, and any other subtype is skipped. For example, FadeIn 200 then FadeIn 300 gives None +
 * fadeIn(tween(200)) + fadeIn(tween(300)). A null list yields None.
 */
private fun WhenTransition.buildTransitions(): WhenUiTransition =
    WhenUiTransition(
        enter = this.inTransition?.fold(EnterTransition.None) { acc, it ->
            when (it) {
                is InTransition.FadeIn -> acc + fadeIn(tween(it.settings.duration))
                else -> acc
            }
        } ?: EnterTransition.None,
        exit = this.outTransition?.fold(ExitTransition.None) { acc: ExitTransition, it: OutTransition ->
            when (it) {
                is OutTransition.FadeOut -> acc + fadeOut(tween(it.settings.duration))
                else -> acc
            }
        } ?: ExitTransition.None,
    )

/**
 * Exhaustive mapping of boolean conditions to StaticCondition.
 */
private fun BooleanWhenCondition.mapBoolPredicate() = when (this) {
    // IsFalse maps to StaticCondition.IsFalse.
    BooleanWhenCondition.IsFalse -> StaticCondition.IsFalse
    // IsTrue maps to StaticCondition.IsTrue.
    BooleanWhenCondition.IsTrue -> StaticCondition.IsTrue
}

/**
 * Equality conditions map to ModeCondition; used by DarkMode and StaticString predicates.
 */
private fun EqualityWhenCondition.mapEqualityOperator() = when (this) {
    // Is maps to ModeCondition.Is.
    EqualityWhenCondition.Is -> ModeCondition.Is
    // IsNot maps to ModeCondition.IsNot.
    EqualityWhenCondition.IsNot -> ModeCondition.IsNot
}

/**
 * Existence conditions map to CopyCondition; used only by CreativeCopy predicates.
 */
private fun ExistenceWhenCondition.mapExistence() = when (this) {
    // Exists maps to CopyCondition.Exists.
    ExistenceWhenCondition.Exists -> CopyCondition.Exists
    // NotExists maps to CopyCondition.NotExists.
    ExistenceWhenCondition.NotExists -> CopyCondition.NotExists
}

/**
 * Comparison conditions map to UiCondition. Shared by the Breakpoint, CustomState, DomainState,
 * Position and Progression predicates.
 */
private fun PredicateCondition.mapComparisonOperator() = when (this) {
    // Is maps to UiCondition.Is.
    PredicateCondition.Is -> UiCondition.Is
    // IsAbove maps to UiCondition.IsAbove.
    PredicateCondition.IsAbove -> UiCondition.IsAbove
    // IsBelow maps to UiCondition.IsBelow.
    PredicateCondition.IsBelow -> UiCondition.IsBelow
    // IsNot maps to UiCondition.IsNot.
    PredicateCondition.IsNot -> UiCondition.IsNot
}

/**
 * Each network predicate subtype maps to the UI subtype of the same name, with its condition
 * translated by the matching helper. Field placement differs by type. CustomState puts key into
 * value and the predicate's value into input. DomainState does the same but uses key.string.
 * CreativeCopy puts its value into input. StaticString copies input, condition and value directly.
 * Any other subtype throws IllegalArgumentException with no message, failing whichever mapper
 * called it.
 */
fun WhenPredicate.mapPredicate(): WhenUiPredicate = when (this) {
    is WhenPredicate.Breakpoint -> WhenUiPredicate.Breakpoint(
        condition = predicate.condition.mapComparisonOperator(),
        value = predicate.value
    )

    is WhenPredicate.CreativeCopy -> WhenUiPredicate.CreativeCopy(
        condition = predicate.condition.mapExistence(),
        input = predicate.value
    )

    is WhenPredicate.CustomState -> WhenUiPredicate.CustomState(
        condition = predicate.condition.mapComparisonOperator(),
        value = predicate.key,
        input = predicate.value
    )

    is WhenPredicate.DomainState -> WhenUiPredicate.DomainState(
        condition = predicate.condition.mapComparisonOperator(),
        value = predicate.key.string,
        input = predicate.value
    )

    is WhenPredicate.DarkMode -> WhenUiPredicate.DarkMode(
        condition = predicate.condition.mapEqualityOperator(),
        value = predicate.value
    )

    is WhenPredicate.Position -> WhenUiPredicate.Position(
        condition = predicate.condition.mapComparisonOperator(),
        value = predicate.value
    )

    is WhenPredicate.Progression -> WhenUiPredicate.Progression(
        condition = predicate.condition.mapComparisonOperator(),
        value = predicate.value
    )

    is WhenPredicate.StaticBoolean -> WhenUiPredicate.StaticBoolean(
        condition = predicate.condition.mapBoolPredicate(),
        value = predicate.value
    )

    is WhenPredicate.StaticString -> WhenUiPredicate.StaticString(
        input = predicate.input,
        condition = predicate.condition.mapEqualityOperator(),
        value = predicate.value
    )

    else -> throw IllegalArgumentException()
}
