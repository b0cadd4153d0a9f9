package app.style

import com.raltetia.network.model.LayoutNode
import kotlinx.collections.immutable.toImmutableList
import app.modifier.ComponentModel

/**
 * Transform a LayoutNode.BottomSheet to BottomSheetSchema with proper style mapping.
 * @param bottomSheetModel The bottom sheet layout
 * @param transformLayoutSchemaChildren Function to transform child nodes to component models
 */
fun toBottomSheetSchema(
  bottomSheetModel: LayoutNode.BottomSheet,
  transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?,
): ComponentModel.BottomSheetSchema {
  // Null when any link in the style chain is absent; every mapper below receives that null rather
  // than an empty list, so each must handle both.
  val childStyles = bottomSheetModel.node.styles
    ?.elements
    ?.own
    ?.toImmutableList()

  // Map bottomsheet container styles from ChildStyles
  val bottomsheetStyle = childStyles.transformChildStyles(
    { style -> style.spacing },
    { style -> style.dimension },
    { style -> style.background },
    { style -> style.border },
    { style -> style.container },
  )
    // Mark every style of each pair with borderUseTopCornerRadius = true
    ?.map { stylePair ->
      val (column, flexBox) = stylePair
      // The pair is rebuilt rather than mutated; the second element may be null, so only the first
      // is always marked, and a null partner stays null.
      stylePair.copy(column.copy(borderUseTopCornerRadius = true), flexBox?.copy(borderUseTopCornerRadius = true))
    }
    ?.toImmutableList()

  // Shared by two mappings below, so content styles and their dimension-only view come from the
  // same source list.
  val contentStyleList = bottomSheetModel.node.styles
    ?.elements
    ?.wrapper
    ?.toImmutableList()

  // Map content styles using generic function
  val contentStyles = contentStyleList.transformChildStyles(
    { null },
    { null },
    { wrapperStyle -> wrapperStyle.background },
    transformContainer = { wrapperStyle -> wrapperStyle.container },
  )

  // Map the container of each content style, which places the content in the wrapper
  val scrimStyle = contentStyleList.transformChildren(
    { null },
    { wrapperStyle -> wrapperStyle.container },
  )

  // Pass the backdrop flag from model
  val lazySerializer = bottomSheetModel.node.allowBackdropToClose

  // Map child styles from ChildStyles for bottom sheet layout
  val sheetLayoutStyleFromChildStyles = childStyles.transformChildren(
    { style -> style.flexChild },
    { style -> style.container },
  )

  // Transform children using the provided function to ensure correct model types
  val children = bottomSheetModel.node.children.mapNotNull { child ->
    transformLayoutSchemaChildren(child)
  }.toImmutableList()

  // Create the bottom sheet structure as a column wrapping the content
  val bottomSheetStructure = ComponentModel.ColumnSchema(
    styles = bottomsheetStyle,
    flexChild = sheetLayoutStyleFromChildStyles,
    null,
    false,
    layoutSchemas = children,
  )

  // The third argument is passed positionally as null between named arguments, so reordering the
  // constructor parameters would silently move it.
  return ComponentModel.BottomSheetSchema(
    contentStyles = contentStyles,
    headerStyles = scrimStyle,
    null,
    lazySerializer = lazySerializer,
    bottomSheet = bottomSheetStructure,
  )
}

/**
 * Transform a LayoutNode.Overlay to OverlaySchema with proper style mapping.
 * @param overlayModel The overlay layout
 * @param transformLayoutSchemaChildren Function to transform child nodes to component models
 */
fun toOverlaySchema(
  overlayModel: LayoutNode.Overlay,
  transformLayoutSchemaChildren: (LayoutNode) -> ComponentModel?,
): ComponentModel.OverlaySchema {
  // The same child style list feeds both the per-role mapping and transformChildren, so both views
  // stay in step with one source.
  val overlayChildStyles = overlayModel.node.styles
    ?.elements
    ?.own
    ?.toImmutableList()

  // Map overlay child styles using overlay-specific mappers
  val childStyles = overlayChildStyles.transformChildStyles(
    { style -> style.spacing },
    { style -> style.dimension },
    { style -> style.background },
    { style -> style.border },
    { style -> style.container },
  )

  // Null when the node has no content styles; both extension calls below are made on a nullable
  // receiver.
  val contentStyleList = overlayModel.node.styles
    ?.elements
    ?.wrapper
    ?.toImmutableList()

  // Map content styles using generic function with overlay-specific mappers
  val contentStyles = contentStyleList.transformChildStyles(
    { null },
    { null },
    { wrapperStyle -> wrapperStyle.background },
    transformContainer = { wrapperStyle -> wrapperStyle.container },
  )

  // Map the container of each content style, which places the content in the wrapper
  val scrimStyle = contentStyleList.transformChildren(
    { null },
    { wrapperStyle -> wrapperStyle.container },
  )

  // Pass the backdrop flag from model
  val lazySerializer = overlayModel.node.allowBackdropToClose

  // Map child styles directly with overlay-specific mappers
  val overlayStyles = overlayChildStyles.transformChildren(
    OverlayFlexExtractor(),
    { style -> style.container },
  )

  // Children whose transform returns null are dropped, so the resulting list can be shorter than
  // the node's children, or empty.
  val children = overlayModel.node.children.mapNotNull { child ->
    transformLayoutSchemaChildren(child)
  }.toImmutableList()

  // Transform into a Column with proper overlay styling
  val contentColumn = ComponentModel.ColumnSchema(
    styles = childStyles,
    flexChild = overlayStyles,
    null,
    false,
    layoutSchemas = children,
  )

  // Unlike the bottom sheet path, child styles here are not marked with borderUseTopCornerRadius,
  // so overlay columns keep all four corners round.
  return ComponentModel.OverlaySchema(
    styles = contentStyles,
    closeDrawable = scrimStyle,
    null,
    lazySerializer = lazySerializer,
    children = contentColumn,
  )
}
