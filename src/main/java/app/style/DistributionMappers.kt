/*
 * Converts three kinds of layout distribution node (carousel, grouped and one-by-one) into the
 * matching ComponentModel. Each mapper takes the same path: it reads the node's own style
 * elements, derives the component styles and the page styles from that one list, and turns the
 * optional conditional transition into a ConditionalTransitionModifier. The carousel model also
 * gets the viewable-item counts and the peek-through sizes. The grouped model gets the viewable
 * items and a background transition, and the one-by-one model gets only the transition. Every
 * mapper reads only its argument and shares no state.
 */
package app.style

import app.modifier.ConditionalTransitionModifier
import app.modifier.ComponentModel
import app.modifier.DistributionBackground
import app.modifier.DistributionItemWrapper
import com.raltetia.network.model.Transition
import com.raltetia.network.model.LayoutNode
import com.raltetia.network.model.PeekThroughSize
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

// ============================================================================
// CAROUSEL DISTRIBUTION MAPPER
// ============================================================================

@Suppress("CyclomaticComplexMethod", "LongMethod")
internal fun toCarouselDistributionModel(
    carouselDistributionModel: LayoutNode.CarouselDistribution
): ComponentModel.CarouselModel {
    // Any missing link in the chain (styles, elements or own) makes the receiver null, so
    // toOwnStyleList must accept a nullable list.
    val ownStyles = carouselDistributionModel.node.styles?.elements?.own?.toImmutableList().toOwnStyleList()

    // The five selectors pick each style group from the own styles. The same ownStyles list later
    // feeds pageStyles, so the container group is read for both results.
    val styles = ownStyles.transformChildStyles(
        { it.spacing },
        { it.dimension },
        { it.background },
        { it.border },
        { it.container }
    )

    // pageSet stays null when the node has no conditional transitions. Only the own part of the
    // transition value is read, and a null own still builds a style with all five inputs null.
    val pageSet = carouselDistributionModel.node.styles?.conditionalTransitions?.let { transition ->
        val styleHolder = transition.value.own
        val componentStyle = buildComponentStyle(
            spacing = styleHolder?.spacing,
            dimension = styleHolder?.dimension,
            background = styleHolder?.background,
            border = styleHolder?.border,
            container = styleHolder?.container
        )
        // Predicates are mapped one by one in their original order, and the duration is passed
        // through unchanged.
        ConditionalTransitionModifier(
            modifier = componentStyle,
            predicates = transition.predicates.map { it.mapPredicate() }.toImmutableList(),
            duration = transition.duration
        )
    }

    // Page styles come from the flexChild and container groups of the same own styles, not from
    // the transition.
    val pageStyles = ownStyles.transformChildren(
        { it.flexChild },
        { it.container }
    )

    // The number of offers a page shows, one entry per breakpoint.
    val encodedBytes = carouselDistributionModel.node.viewableItems
        .map { it.toInt() }
        .toImmutableList()

    // Each entry becomes the wrapper of the same kind, keeping order and count. For example,
    // [Fixed(16), Percentage(10)] becomes [DistributionItemWrapper.Fixed(16),
    // DistributionItemWrapper.Percentage(10)].
    val peekThroughSizes: ImmutableList<DistributionItemWrapper> =
        carouselDistributionModel.node.peekThroughSize
            .map {
                // This when is an expression with no else branch, so it compiles only while every
                // PeekThroughSize kind has a branch here.
                when (it) {
                    is PeekThroughSize.Fixed -> DistributionItemWrapper.Fixed(it.value)
                    is PeekThroughSize.Percentage -> DistributionItemWrapper.Percentage(it.value)
                }
            }.toImmutableList()

    return ComponentModel.CarouselModel(
        styles = styles,
        pageStyles = pageStyles,
        pageSet = pageSet,
        encodedBytes = encodedBytes,
        peekThroughSizes = peekThroughSizes
    )
}

// ============================================================================
// GROUPED DISTRIBUTION MAPPER
// ============================================================================

private fun mapBackground(transition: Transition) = when (transition) {
    is Transition.FadeInOut -> DistributionBackground.FadeInOut(transition.settings.duration)
}

internal fun toGroupedDistributionModel(
    groupedDistributionModel: LayoutNode.GroupedDistribution
): ComponentModel.GroupedModel {
    // The null handling is the same as in the carousel mapper.
    val ownStyles = groupedDistributionModel.node.styles?.elements?.own?.toImmutableList().toOwnStyleList()

    val styles = ownStyles.transformChildStyles(
        { it.spacing },
        { it.dimension },
        { it.background },
        { it.border },
        { it.container }
    )

    val pageSet = groupedDistributionModel.node.styles?.conditionalTransitions?.let { transition ->
        val styleHolder = transition.value.own
        val componentStyle = buildComponentStyle(
            spacing = styleHolder?.spacing,
            dimension = styleHolder?.dimension,
            background = styleHolder?.background,
            border = styleHolder?.border,
            container = styleHolder?.container
        )
        ConditionalTransitionModifier(
            modifier = componentStyle,
            predicates = transition.predicates.map { it.mapPredicate() }.toImmutableList(),
            duration = transition.duration
        )
    }

    val pageStyles = ownStyles.transformChildren(
        { it.flexChild },
        { it.container }
    )

    // Each viewable item is converted with toInt(), keeping the list order.
    val encodedBytes = groupedDistributionModel.node.viewableItems.map { it.toInt() }.toImmutableList()
    val transition = mapBackground(groupedDistributionModel.node.transition)

    return ComponentModel.GroupedModel(
        styles = styles,
        pageStyles = pageStyles,
        pageSet = pageSet,
        encodedBytes = encodedBytes,
        transition = transition
    )
}

// ============================================================================
// ONE-BY-ONE DISTRIBUTION MAPPER
// ============================================================================

internal fun toOneByOneDistributionModel(
    oneByOneDistributionModel: LayoutNode.OneByOneDistribution
): ComponentModel.OneByOneModel {
    val ownStyles = oneByOneDistributionModel.node.styles?.elements?.own?.toImmutableList().toOwnStyleList()

    val styles = ownStyles.transformChildStyles(
        { it.spacing },
        { it.dimension },
        { it.background },
        { it.border },
        { it.container }
    )

    val pageSet = oneByOneDistributionModel.node.styles?.conditionalTransitions?.let { transition ->
        val styleHolder = transition.value.own
        val componentStyle = buildComponentStyle(
            spacing = styleHolder?.spacing,
            dimension = styleHolder?.dimension,
            background = styleHolder?.background,
            border = styleHolder?.border,
            container = styleHolder?.container
        )
        ConditionalTransitionModifier(
            modifier = componentStyle,
            predicates = transition.predicates.map { it.mapPredicate() }.toImmutableList(),
            duration = transition.duration
        )
    }

    val pageStyles = ownStyles.transformChildren(
        { it.flexChild },
        { it.container }
    )

    // Unlike the other two models, this one carries no viewable items, and the transition is
    // mapped inline.
    return ComponentModel.OneByOneModel(
        styles = styles,
        pageStyles = pageStyles,
        pageSet = pageSet,
        transition = mapBackground(oneByOneDistributionModel.node.transition)
    )
}
