/*
 * Pairs an action payload with a pointer sample as one catalog item.
 */
package app.modifier

import app.catalog.ActionPayload

data class CatalogItemModel(
    val properties: ActionPayload,
    val imageWrapper: PointerSample,
)
