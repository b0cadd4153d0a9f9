package app.style

import app.modifier.CarouselPageSet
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
import com.raltetia.network.model.RowList
import com.raltetia.network.model.RowStyle
import com.raltetia.network.model.ScrollableColumnStyle
import com.raltetia.network.model.Styles
import collections.immutableListOf
import layout.LayoutTransform

/**
 * Copies each state block (default, pressed, hovered, focussed, disabled) field by field into
 * column styles. The children list is reused as is. Any transition on the scrollable column is
 * dropped, and the result always has a null transition.
 */
fun LayoutNode.ScrollableColumn.toColumnModel(
): LayoutNode.Column {
    val columnStyleList = node.styles?.value
        ?.children
        ?.map {
            BasicStateStylingBlock(
                defaultValue = it.defaultValue.toItemStyle(),
                pressed = it.pressed?.toItemStyle(),
                hovered = it.hovered?.toItemStyle(),
                focussed = it.focussed?.toItemStyle(),
                disabled = it.disabled?.toItemStyle()
            )
        }
    // If the source has no styles, the column gets null styles rather than an empty list.
    val stateStyle = columnStyleList?.let {
        Styles(
            value = ColumnList(it),
            transition = null
        )
    }
    return LayoutNode.Column(
        ColumnModel(
            styles = stateStyle,
            children = node.children
        )
    )
}

private fun ScrollableColumnStyle.toItemStyle(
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
 * maxHeight is always null here whatever the source holds. Only width, height, minWidth, minHeight
 * and maxWidth carry over.
 */
private fun buildDimensionsModel(source: DimensionsSource): ContainerStyle {
    return ContainerStyle(
        width = source.width,
        height = source.height,
        minWidth = source.minWidth,
        minHeight = source.minHeight,
        maxHeight = null,
        maxWidth = source.maxWidth
    )
}

private fun CatalogStackedCollectionLayoutSchemaTemplateNode.toLayoutModel(): LayoutNode {
    return when (this) {
        is CatalogStackedCollectionLayoutSchemaTemplateNode.Column -> LayoutNode.Column(node = this.node)
        is CatalogStackedCollectionLayoutSchemaTemplateNode.Row -> LayoutNode.Row(node = this.node)
    }
}

/**
 * Row counterpart of toColumnModel. States map one to one, and the transition is always dropped.
 */
fun LayoutNode.ScrollableRow.toRowModel(
): LayoutNode.Row {
    val rowStyleList = node.styles?.value
        ?.children
        ?.map {
            BasicStateStylingBlock(
                defaultValue = it.defaultValue.toRowItemStyle(),
                pressed = it.pressed?.toRowItemStyle(),
                hovered = it.hovered?.toRowItemStyle(),
                focussed = it.focussed?.toRowItemStyle(),
                disabled = it.disabled?.toRowItemStyle()
            )
        }
    // No styles in the source gives null styles rather than an empty RowList.
    val stateStyle = rowStyleList?.let {
        Styles(
            value = RowList(it),
            transition = null
        )
    }
    return LayoutNode.Row(
        RowContent(
            styles = stateStyle,
            children = node.children
        )
    )
}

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
 * Children come from repeating one template once per stacked item. They do not come from node
 * children.
 */
fun toStackedCollectionSchema(
    catalogStackedCollection: LayoutNode.CatalogStackedCollection,
    stackedItems: StackedItems?,
    transformLayoutSchemaChildren: LayoutTransform
): StackedCollectionSchema {
    val childrenStyles = catalogStackedCollection
        .node
        .styles
        ?.value
        ?.children
        ?.immutableListOf()
    // The raw style entries are turned into the form transformChildStyles accepts before the five
    // style transforms run.
    val userActionChildrenStyles = childrenStyles.toOwnStyleList()
    val modifiers = userActionChildrenStyles.transformChildStyles(
        { ownStyle -> transformStyle(ownStyle) { style -> style.container } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.background } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.spacing } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.border } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.dimension } }
    )
    // A style transition becomes the swipe background. Its predicates are mapped in order, and its
    // duration is used as the auto-scroll duration. With no transition the value is null.
    val backgroundSwipe = catalogStackedCollection
        .node
        .styles
        ?.transition
        ?.let {
            CarouselPageSet(
                style = buildComponentStyle(
                    it.value.style?.container,
                    it.value.style?.background,
                    it.value.style?.spacing,
                    it.value.style?.border,
                    it.value.style?.dimension
                ),
                predicates = it.predicates.map { it.map() }.immutableListOf(),
                autoScrollDuration = it.duration
            )
        }
    // One child per stacked item, each built from the same layout template
    val layoutSchemaChildren = mutableListOf<ComponentModel>()
    // Each index runs the layout template again with the same arguments, so the item values are
    // never read, only the count. A null result is skipped, but add(index, it) still uses the
    // source index; after one skip, a later index can exceed the list size and add throws
    // IndexOutOfBoundsException.
    stackedItems?.items?.forEachIndexed { index, _ ->
        transformLayoutSchemaChildren.invoke(
            index,
            CatalogAction.AddToCart,
            catalogStackedCollection
                .node
                .layout
                .toLayoutModel()
        )?.let { layoutSchemaChildren.add(index, it) }
    }
    // Flex settings are built from the flexChild and dimension fields of the same state list as
    // the main styles, so both lists follow the same state order.
    val flexChild = userActionChildrenStyles.transformChildren(
        { ownStyle -> transformStyle(ownStyle) { style -> style.flexChild } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.dimension } }
    )
    return StackedCollectionSchema(
        styles = modifiers,
        flexChild = flexChild,
        backgroundSwipe = backgroundSwipe,
        layoutSchemas = layoutSchemaChildren.immutableListOf()
    )
}

/**
 * isTopToBottom is passed through unchanged. Children that transform to null are left out, and the
 * order of the rest is kept.
 */
fun toColumnSchema(
    columnModel: LayoutNode.Column,
    isTopToBottom: Boolean,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?
): ColumnSchema {
    val childrenStyles = columnModel.node.styles
        ?.value
        ?.children
        ?.immutableListOf()
    // The five transforms are passed in the order container, background, spacing, border,
    // dimension. Each one reads that field from every state entry.
    val modifiers = childrenStyles.transformChildStyles(
        { ownStyle -> transformStyle(ownStyle) { style -> style.container } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.background } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.spacing } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.border } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.dimension } }
    )
    val backgroundSwipe = columnModel
        .node
        .styles
        ?.transition
        ?.let {
            CarouselPageSet(
                style = buildComponentStyle(
                    it.value.style?.container,
                    it.value.style?.background,
                    it.value.style?.spacing,
                    it.value.style?.border,
                    it.value.style?.dimension
                ),
                predicates = it.predicates.map { it.map() }.immutableListOf(),
                autoScrollDuration = it.duration
            )
        }
    // A null childrenStyles is passed on, so flexChild may be null when the column has no styles.
    val flexChild = childrenStyles.transformChildren(
        { ownStyle -> transformStyle(ownStyle) { style -> style.flexChild } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.dimension } }
    )
    val children = columnModel.node.children
        .mapNotNull(transformLayoutSchemaChildren)
        .immutableListOf()
    return ColumnSchema(
        styles = modifiers,
        flexChild = flexChild,
        backgroundSwipe = backgroundSwipe,
        isTopToBottom = isTopToBottom,
        layoutSchemas = children
    )
}

/**
 * Builds the row like toColumnSchema, but with a wrap-content width default applied to its styles.
 */
fun toRowSchema(
    rowModel: LayoutNode.Row,
    isTopToBottom: Boolean,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?
): RowSchema {
    val childrenStyles = rowModel.node.styles
        ?.value
        ?.children
        ?.immutableListOf()
    val initialStyles = childrenStyles.transformChildStyles(
        { ownStyle -> transformStyle(ownStyle) { style -> style.container } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.background } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.spacing } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.border } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.dimension } },
    )
    // Rows fall back to a wrap-content width when the default style sets none
    val modifiers = when {
        // With no styles at all, the row still gets one default entry with a wrap-content width,
        // so it never falls through to an unbounded width.
        initialStyles == null -> {
            listOf(
                StylePair(
                    modifier = ModifierProperties(width = UiSize.WrapContent)
                ),
            ).immutableListOf()
        }

        // Only the first entry is checked. If the default style has no width, every state entry is
        // given WrapContent, including entries that already set a width. If the default style does
        // set a width, the list is passed on unchanged.
        initialStyles.isNotEmpty() && initialStyles[0].modifier.width == null -> {
            initialStyles.map {
                StylePair(
                    modifier = it.modifier.copy(width = UiSize.WrapContent),
                    style = it.style
                )
            }.immutableListOf()
        }

        else -> initialStyles
    }
    val backgroundSwipe = rowModel
        .node
        .styles
        ?.transition
        ?.let {
            CarouselPageSet(
                style = buildComponentStyle(
                    it.value.style?.container,
                    it.value.style?.background,
                    it.value.style?.spacing,
                    it.value.style?.border,
                    it.value.style?.dimension
                ),
                predicates = it.predicates.map { it.map() }.immutableListOf(),
                autoScrollDuration = it.duration
            )
        }
    val flexChild = childrenStyles.transformChildren(
        { ownStyle -> transformStyle(ownStyle) { style -> style.flexChild } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.dimension } }
    )
    val children = rowModel.node.children
        .mapNotNull(transformLayoutSchemaChildren)
        .immutableListOf()
    return RowSchema(
        styles = modifiers,
        flexChild = flexChild,
        backgroundSwipe = backgroundSwipe,
        isTopToBottom = isTopToBottom,
        layoutSchemas = children
    )
}

/**
 * ZStack styles use a dimensions field rather than dimension, so each use goes through
 * buildDimensionsModel. A null dimensions stays null.
 */
fun toZStackSchema(
    zStackModel: LayoutNode.ZStack,
    transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?
): BoxModel {
    val childrenStyles = zStackModel.node.styles
        ?.value
        ?.children
        ?.immutableListOf()
    val modifiers = childrenStyles.transformChildStyles(
        { ownStyle -> transformStyle(ownStyle) { style -> style.container } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.background } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.spacing } },
        { ownStyle -> transformStyle(ownStyle) { style -> style.border } },
        { ownStyle ->
            transformStyle(ownStyle) { style ->
                style.dimensions?.let { dimensions -> buildDimensionsModel(dimensions) }
            }
        }
    )
    val backgroundSwipe = zStackModel
        .node
        .styles
        ?.transition
        ?.let {
            CarouselPageSet(
                style = buildComponentStyle(
                    it.value.style?.container,
                    it.value.style?.background,
                    it.value.style?.spacing,
                    it.value.style?.border,
                    it.value.style?.dimensions?.let { dimensions -> buildDimensionsModel(dimensions) }
                ),
                predicates = it.predicates.map { it.map() }.immutableListOf(),
                autoScrollDuration = it.duration
            )
        }
    // For a ZStack the flex and dimension results are stored as stackBorder, not flexChild.
    val flexChild = childrenStyles.transformChildren(
        { ownStyle -> transformStyle(ownStyle) { style -> style.flexChild } },
        { ownStyle ->
            transformStyle(ownStyle) { style ->
                style.dimensions?.let { dimensions -> buildDimensionsModel(dimensions) }
            }
        }
    )
    // Children that transform to null are skipped, and the remaining ones keep their source order.
    val layoutSchemaChildren = zStackModel.node.children.mapNotNull {
        transformLayoutSchemaChildren(it)
    }.immutableListOf()
    return BoxModel(
        styles = modifiers,
        stackBorder = flexChild,
        backgroundSwipe = backgroundSwipe,
        layoutSchemas = layoutSchemaChildren
    )
}
