/*
 * Recursively converts a layout node tree into UI component models. It dispatches on the node's
 * subtype to a mapper for that kind and hands each mapper a callback that maps its children with
 * the same settings. Two values travel down the recursion: index, the position of the offer data
 * item that a data node reads, and responseKey, which is set once a creative response is entered.
 * Nodes of a kind that has no mapper here return null, so callers must accept a missing component.
 */
package app.style

import app.modifier.CatalogAction
import app.modifier.ComponentModel
import app.modifier.StackedItems
import com.raltetia.modelmapper.data.BindData
import com.raltetia.network.model.LayoutNode

/**
 * Picks the mapper for each layout node and maps a layout tree to the UI model. bindData resolves
 * a node's text value (with the response key when the node sits in a creative response);
 * stackedItems holds the offer data that data nodes and stacked collections read.
 */
class LayoutSchemaMapper(
    private val stackedItems: StackedItems?,
    private val bindData: (value: String?, responseKey: String?) -> BindData,
) {
    /**
     * index changes only inside a stacked collection, where each template is mapped with its
     * item's index. responseKey changes only at a creative response, which maps its children with
     * its own key. Every other node keeps both, so a text node deep inside a response at item 2
     * still binds with that key and index 2.
     */
    fun map(node: LayoutNode, index: Int = 0, responseKey: String? = null): ComponentModel? {
        // Captures the current index and responseKey, so that nested containers recurse with them
        // without each mapper having to know them.
        val children: (LayoutNode) -> ComponentModel? = { map(it, index, responseKey) }
        // Passes the current responseKey to bindData, so text inside a creative response is bound
        // with that response's key.
        val text: (String?) -> BindData = { bindData(it, responseKey) }
        // The when is exhaustive over LayoutNode, so a new subtype fails to compile until it gets
        // a branch. Scrollable containers are turned into plain column or row models and mapped
        // with the scrollable flag set to true.
        return when (node) {
            is LayoutNode.Column -> toColumnSchema(node, false, children)
            is LayoutNode.Row -> toRowSchema(node, false, children)
            is LayoutNode.ZStack -> toZStackSchema(node, children)
            is LayoutNode.ScrollableColumn -> toColumnSchema(node.toColumnModel(), true, children)
            is LayoutNode.ScrollableRow -> toRowSchema(node.toRowModel(), true, children)
            is LayoutNode.BasicText -> toTextComponent(node, text)
            is LayoutNode.RichText -> toRichTextComponent(node, text)
            is LayoutNode.StaticImage -> toStaticImageComponent(node)
            is LayoutNode.DataImage -> toImageComponent(node, stackedItems, CatalogAction.AddToCart, index)
            is LayoutNode.StaticIcon -> toStaticIconComponent(node)
            is LayoutNode.DataIcon -> toIconComponent(node, stackedItems, CatalogAction.AddToCart, index)
            is LayoutNode.DataImageCarousel -> mapDataImageCarousel(node, stackedItems)
            is LayoutNode.CloseButton -> mapCloseButton(node, children)
            is LayoutNode.ProgressIndicator -> mapProgressIndicator(node) { text(it) }
            is LayoutNode.ProgressControl -> mapProgressControl(node, children)
            is LayoutNode.When -> mapWhenModel(node, children)
            is LayoutNode.CreativeResponse -> mapResponseModel(node, stackedItems) { child, key -> map(child, index, key) }
            is LayoutNode.CatalogResponseButton -> mapCatalogModel(node, stackedItems, index, children)
            is LayoutNode.ToggleButtonStateTrigger -> mapToggleButton(node, children)
            is LayoutNode.StaticLink -> mapStaticLink(node, children)
            is LayoutNode.CatalogStackedCollection ->
                toStackedCollectionSchema(node, stackedItems) { itemIndex, _, template -> map(template, itemIndex, responseKey) }
            // Their content is private to the node, so no mapper can read it.
            is LayoutNode.AccessibilityGrouped, is LayoutNode.SlideStateTrigger -> null
            is LayoutNode.Overlay -> toOverlaySchema(node, children)
            is LayoutNode.BottomSheet -> toBottomSheetSchema(node, children)
            is LayoutNode.CarouselDistribution -> toCarouselDistributionModel(node)
            is LayoutNode.GroupedDistribution -> toGroupedDistributionModel(node)
            is LayoutNode.OneByOneDistribution -> toOneByOneDistributionModel(node)
        }
    }
}
