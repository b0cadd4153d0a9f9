package layout

import app.modifier.CatalogAction
import app.modifier.ComponentModel
import com.raltetia.network.model.LayoutNode

/**
 * Maps a layout node for the stacked item at index (used for the template of a stacked collection).
 */
typealias LayoutTransform = (index: Int, module: CatalogAction, node: LayoutNode) -> ComponentModel?
