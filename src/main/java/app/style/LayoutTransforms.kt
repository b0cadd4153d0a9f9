/*
 * Converts layout nodes from the network model into the component schemas the UI is built from.
 * Scrollable column and row nodes are first rewritten as plain Column and Row nodes, rebuilding
 * each state's style and keeping their children. The schema builders share one pattern. The node's
 * own list of state styles becomes modifier pairs through transformChildStyles, and its
 * conditional transition becomes a ConditionalTransitionModifier. Flex and container data come
 * from transformChildren, and children go through a transform the caller supplies. Rows add a
 * wrap-content width fallback, ZStacks reshape container styles, and stacked collections build one
 * child per item from a single template.
 */
package app.style

import app.modifier.ConditionalTransitionModifier
import app.modifier.CatalogAction
import app.modifier.ComponentModel
import app.modifier.ComponentModel.BoxModel
import app.modifier.ComponentModel.ColumnSchema
import app.modifier.ComponentModel.RowSchema
import app.modifier.ComponentModel.StackedCollectionSchema
import app.modifier.ModifierProperties
import app.modifier.StackedItems
import app.modifier.StylePair
import app.modifier.UiSize
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.CatalogStackedCollectionLayoutSchemaTemplateNode
import com.raltetia.network.model.ColumnList
import com.raltetia.network.model.ColumnModel
import com.raltetia.network.model.ColumnStyle
import com.raltetia.network.model.ContainerStyle
import com.raltetia.network.model.DimensionsSource
import com.raltetia.network.model.LayoutNode
import com.raltetia.network.model.RowContent
import com.raltetia.network.model.RowItem
import com.raltetia.network.model.RowElements
import com.raltetia.network.model.RowStyle
import com.raltetia.network.model.Styles
import com.raltetia.network.model.ColumnStyleHolder
import com.raltetia.network.model.ConditionalStyleTransition
import com.raltetia.network.model.RowTransitions
import com.raltetia.network.model.WhenPredicate
import kotlinx.collections.immutable.toImmutableList
import layout.LayoutTransform

/**
 * Each state entry (default, pressed, hovered, focussed, disabled) is rebuilt through toItemStyle.
 * A missing styles, elements or own list gives null styles. The scrollable node's conditional
 * transitions are not carried over, since the result's transitions are set to null. The children
 * list is passed on as is.
 */
fun LayoutNode.ScrollableColumn.toColumnModel(
): LayoutNode.Column {
    val columnStyleList = node.styles?.elements
        ?.own
        ?.map {
            BasicStateStylingBlock(
                default = it.default.toItemStyle(),
                pressed = it.pressed?.toItemStyle(),
                hovered = it.hovered?.toItemStyle(),
                focussed = it.focussed?.toItemStyle(),
                disabled = it.disabled?.toItemStyle()
            )
        }
    val stateStyle = columnStyleList?.let {
        Styles<ColumnList, ConditionalStyleTransition<ColumnStyleHolder, WhenPredicate>>(
            elements = ColumnList(it),
            conditionalTransitions = null
        )
    }
    return LayoutNode.Column(
        ColumnModel(
            styles = stateStyle,
            children = node.children
        )
    )
}

/**
 * Builds a new ColumnStyle from the receiver, passing only container, background, border,
 * dimension, flexChild and spacing to the constructor.
 */
private fun ColumnStyle.toItemStyle(
): ColumnStyle {
    return ColumnStyle(
        container = this.container,
        background = this.background,
        border = this.border,
        dimension = this.dimension,
        flexChild = this.flexChild,
        spacing = this.spacing
    )
}

/**
 * A ZStack's container styles as the container styles of other nodes (a ZStack has no gap).
 */
private fun buildDimensionsModel(source: DimensionsSource): ContainerStyle {
    // Copies justifyContent, alignItems, shadow, overflow and blur. toZStackSchema runs this on
    // each state's container, on the transition's container and on the flexChild input.
    return ContainerStyle(
        justifyContent = source.justifyContent,
        alignItems = source.alignItems,
        shadow = source.shadow,
        overflow = source.overflow,
        blur = source.blur
    )
}

/**
 * The when has no else branch, so each template subtype needs its own case. The wrapped node is
 * reused unchanged and only the wrapper type differs.
 */
private fun CatalogStackedCollectionLayoutSchemaTemplateNode.toLayoutModel(): LayoutNode {
    return when (this) {
        is CatalogStackedCollectionLayoutSchemaTemplateNode.Column -> LayoutNode.Column(node = this.node)
        is CatalogStackedCollectionLayoutSchemaTemplateNode.Row -> LayoutNode.Row(node = this.node)
    }
}

/**
 * Row counterpart of toColumnModel: each state entry goes through toRowItemStyle, conditional
 * transitions are set to null, and children are reused.
 */
fun LayoutNode.ScrollableRow.toRowModel(
): LayoutNode.Row {
    val rowStyleList = node.styles?.elements
        ?.own
        ?.map {
            BasicStateStylingBlock(
                default = it.default.toRowItemStyle(),
                pressed = it.pressed?.toRowItemStyle(),
                hovered = it.hovered?.toRowItemStyle(),
                focussed = it.focussed?.toRowItemStyle(),
                disabled = it.disabled?.toRowItemStyle()
            )
        }
    val stateStyle = rowStyleList?.let {
        Styles<RowElements, ConditionalStyleTransition<RowTransitions, WhenPredicate>>(
            elements = RowElements(it),
            conditionalTransitions = null
        )
    }
    return LayoutNode.Row(
        RowContent(
            styles = stateStyle,
            children = node.children
        )
    )
}

/**
 * Same six-field copy as toItemStyle, but from a RowItem into a RowStyle.
 */
private fun RowItem.toRowItemStyle(
): RowStyle {
    return RowStyle(
        container = this.container,
        background = this.background,
        border = this.border,
        dimension = this.dimension,
        flexChild = this.flexChild,
        spacing = this.spacing
    )
}

/**
 * Builds a stacked collection by repeating one template for each stacked item. Styles, transition
 * and flex data follow the same steps as toColumnSchema, except that the own style list first goes
 * through toOwnStyleList. A null stackedItems or a null items list gives an empty child list.
 */
fun toStackedCollectionSchema(
    catalogStackedCollection: LayoutNode.CatalogStackedCollection,
    stackedItems: StackedItems?,
    transformLayoutSchemaChildren: LayoutTransform
): StackedCollectionSchema {
    val childrenStyles = catalogStackedCollection
        .node
        .styles
        ?.elements
        ?.own
        ?.toImmutableList()
    val userActionChildrenStyles = childrenStyles.toOwnStyleList()
    val modifiers = userActionChildrenStyles.transformChildStyles(
        { style -> style.spacing },
        { style -> style.dimension },
        { style -> style.background },
        { style -> style.border },
        { style -> style.container }
    )
    // A null conditionalTransitions gives a null backgroundSwipe. Otherwise its own style fields,
    // predicates and duration become one transition modifier.
    val backgroundSwipe = catalogStackedCollection
        .node
        .styles
        ?.conditionalTransitions
        ?.let {
            ConditionalTransitionModifier(
                modifier = buildComponentStyle(
                    it.value.own?.spacing,
                    it.value.own?.dimension,
                    it.value.own?.background,
                    it.value.own?.border,
                    it.value.own?.container
                ),
                predicates = it.predicates.map { it.mapPredicate() }.toImmutableList(),
                duration = it.duration
            )
        }
    // One child per stacked item, each built from the same layout template
    val layoutSchemaChildren = mutableListOf<ComponentModel>()
    // Each index runs the layout template again with its index, which picks the item values. A
    // null result is skipped.
    stackedItems?.items?.forEachIndexed { index, _ ->
        transformLayoutSchemaChildren.invoke(
            index,
            CatalogAction.AddToCart,
            catalogStackedCollection
                .node
                .template
                .toLayoutModel()
        )?.let { layoutSchemaChildren.add(it) }
    }
    // Reads flexChild and container from the same converted list that produced the modifiers
    // above.
    val flexChild = userActionChildrenStyles.transformChildren(
        { style -> style.flexChild },
        { style -> style.container }
    )
    return StackedCollectionSchema(
        styles = modifiers,
        flexChild = flexChild,
        backgroundSwipe = backgroundSwipe,
        layoutSchemas = layoutSchemaChildren.toImmutableList()
    )
}

/**
 * isScrollable is passed through unchanged. Children that transform to null are left out, and the
 * order of the rest is kept.
 */
fun toColumnSchema(
    columnModel: LayoutNode.Column,
    isScrollable: Boolean,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?
): ColumnSchema {
    // Null when styles, elements or own is missing, and the transforms below then receive null.
    val childrenStyles = columnModel.node.styles
        ?.elements
        ?.own
        ?.toImmutableList()
    // The five transforms are passed in the order spacing, dimension, background, border,
    // container. Each one reads that field from every state entry.
    val modifiers = childrenStyles.transformChildStyles(
        { style -> style.spacing },
        { style -> style.dimension },
        { style -> style.background },
        { style -> style.border },
        { style -> style.container }
    )
    // The transition's own spacing, dimension, background, border and container feed
    // buildComponentStyle, each predicate is converted through mapPredicate, and duration is
    // copied. With no conditional transition the field stays null.
    val backgroundSwipe = columnModel
        .node
        .styles
        ?.conditionalTransitions
        ?.let {
            ConditionalTransitionModifier(
                modifier = buildComponentStyle(
                    it.value.own?.spacing,
                    it.value.own?.dimension,
                    it.value.own?.background,
                    it.value.own?.border,
                    it.value.own?.container
                ),
                predicates = it.predicates.map { it.mapPredicate() }.toImmutableList(),
                duration = it.duration
            )
        }
    // Takes flexChild together with container from each state entry, kept apart from the visual
    // modifiers built above.
    val flexChild = childrenStyles.transformChildren(
        { style -> style.flexChild },
        { style -> style.container }
    )
    val children = columnModel.node.children
        .mapNotNull(transformLayoutSchemaChildren)
        .toImmutableList()
    return ColumnSchema(
        styles = modifiers,
        flexChild = flexChild,
        backgroundSwipe = backgroundSwipe,
        isScrollable = isScrollable,
        layoutSchemas = children
    )
}

fun toRowSchema(
    rowModel: LayoutNode.Row,
    isScrollable: Boolean,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?
): RowSchema {
    val childrenStyles = rowModel.node.styles
        ?.elements
        ?.own
        ?.toImmutableList()
    // Same five selectors as the column case. The result can be null, which the width fallback
    // below handles.
    val initialStyles = childrenStyles.transformChildStyles(
        { style -> style.spacing },
        { style -> style.dimension },
        { style -> style.background },
        { style -> style.border },
        { style -> style.container },
    )
    // Rows fall back to a wrap-content width when the default style sets none
    val modifiers = when {
        // No style list at all: the result is a single pair whose modifier sets only width to
        // WrapContent.
        initialStyles == null -> {
            listOf(
                StylePair(
                    modifier = ModifierProperties(width = UiSize.WrapContent)
                ),
            ).toImmutableList()
        }

        // Only entry 0 is checked. If its width is null, every entry is copied with width
        // WrapContent, so a later entry that sets its own width is also replaced. An empty list,
        // or a width set at entry 0, falls to the else branch and is used unchanged.
        initialStyles.isNotEmpty() && initialStyles[0].modifier.width == null -> {
            initialStyles.map {
                StylePair(
                    modifier = it.modifier.copy(width = UiSize.WrapContent),
                    style = it.style
                )
            }.toImmutableList()
        }

        else -> initialStyles
    }
    // Built the same way as in toColumnSchema. The wrap-content fallback is not applied to this
    // transition style.
    val backgroundSwipe = rowModel
        .node
        .styles
        ?.conditionalTransitions
        ?.let {
            ConditionalTransitionModifier(
                modifier = buildComponentStyle(
                    it.value.own?.spacing,
                    it.value.own?.dimension,
                    it.value.own?.background,
                    it.value.own?.border,
                    it.value.own?.container
                ),
                predicates = it.predicates.map { it.mapPredicate() }.toImmutableList(),
                duration = it.duration
            )
        }
    val flexChild = childrenStyles.transformChildren(
        { style -> style.flexChild },
        { style -> style.container }
    )
    // Children that transform to null are dropped, and the rest keep their order.
    val children = rowModel.node.children
        .mapNotNull(transformLayoutSchemaChildren)
        .toImmutableList()
    return RowSchema(
        styles = modifiers,
        flexChild = flexChild,
        backgroundSwipe = backgroundSwipe,
        isScrollable = isScrollable,
        layoutSchemas = children
    )
}

/**
 * ZStack variant: every container style passes through buildDimensionsModel before use, and the
 * flexChild result is stored as stackBorder. Unlike columns and rows, there is no isScrollable
 * input.
 */
fun toZStackSchema(
    zStackModel: LayoutNode.ZStack,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?
): BoxModel {
    val childrenStyles = zStackModel.node.styles
        ?.elements
        ?.own
        ?.toImmutableList()
    val modifiers = childrenStyles.transformChildStyles(
        { style -> style.spacing },
        { style -> style.dimension },
        { style -> style.background },
        { style -> style.border },
        { style -> style.container?.let { container -> buildDimensionsModel(container) } }
    )
    val backgroundSwipe = zStackModel
        .node
        .styles
        ?.conditionalTransitions
        ?.let {
            // The transition's container is reshaped the same way, so state styles and transition
            // styles carry the same container fields.
            ConditionalTransitionModifier(
                modifier = buildComponentStyle(
                    it.value.own?.spacing,
                    it.value.own?.dimension,
                    it.value.own?.background,
                    it.value.own?.border,
                    it.value.own?.container?.let { container -> buildDimensionsModel(container) }
                ),
                predicates = it.predicates.map { it.mapPredicate() }.toImmutableList(),
                duration = it.duration
            )
        }
    // This result goes into BoxModel's stackBorder, not into a flexChild field.
    val flexChild = childrenStyles.transformChildren(
        { style -> style.flexChild },
        { style -> style.container?.let { container -> buildDimensionsModel(container) } }
    )
    // Children that transform to null are left out, and order is kept.
    val layoutSchemaChildren = zStackModel.node.children.mapNotNull {
        transformLayoutSchemaChildren(it)
    }.toImmutableList()
    return BoxModel(
        styles = modifiers,
        stackBorder = flexChild,
        backgroundSwipe = backgroundSwipe,
        layoutSchemas = layoutSchemaChildren
    )
}
