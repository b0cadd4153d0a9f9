package app.modifier

import com.raltetia.modelmapper.model.NetworkResponseOption
import kotlinx.collections.immutable.ImmutableList
import payload.ActionPayload
import payload.MetadataKey

/**
 * The offer data a layout binds to, one item per position: the offer's creative, or each catalog
 * item of a stacked collection. Values are looked up by key (copy, images, icons, responses).
 */
class StackedItems(val items: ImmutableList<CollectionItem>)

/** One item of offer data, found by its guid or its position. */
class CollectionItem(val guid: String, val properties: ItemProperties)

/** Values of an item by key. */
class ItemProperties(private val values: Map<String, Any?>) {
    /**
     * This includes keys stored with a null value, so a listed key may still read as null.
     */
    val keys: Set<String> get() = values.keys

    /**
     * The cast is unchecked: a wrong T fails only where the caller uses the value, as a
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? = values[key] as T?
}

/** What a stacked collection's items are for. */
enum class CatalogAction { AddToCart }

/** An icon name from the offer data. */
class IconData(val value: String)

/** An image from the offer data: "light", "dark" and "title" properties. */
class ImageData(val properties: ItemProperties)

/** A response option of the offer's creative, found by its response key. */
class CreativeResponse(val option: NetworkResponseOption) {
    /** The option's properties as the response event carries them ("action" typed ActionType). */
    fun actionPayload(): ActionPayload = ActionPayload(
        mapOf(
            MetadataKey(String::class.java, "id") to option.id,
            MetadataKey(String::class.java, "instanceGuid") to option.instanceGuid,
            MetadataKey(String::class.java, "token") to option.token,
            MetadataKey(String::class.java, "signalType") to option.signalType.name,
            MetadataKey(ActionType::class.java, "action") to option.action?.let { ActionType.valueOf(it.name) },
            MetadataKey(String::class.java, "url") to option.url,
            MetadataKey(Boolean::class.javaObjectType, "isPositive") to option.isPositive,
        ),
    )
}

/** Value under key of the item at index. */
fun <T> StackedItems?.getCollectionValue(module: CatalogAction, index: Int, key: String): T? =
    this?.items?.getOrNull(index)?.properties?.get<T>(key)

/** The item at index. */
fun <T> StackedItems?.getItemProperties(index: Int): T? {
    // This returns the CollectionItem itself, not its properties, so T must be CollectionItem or a
    // supertype. A null receiver or an index out of range gives null.
    @Suppress("UNCHECKED_CAST")
    return this?.items?.getOrNull(index) as T?
}

/** The first value stored under key in any item. */
fun <T> StackedItems?.getItemProperties(key: String): T? =
    this?.items?.firstNotNullOfOrNull { it.properties.get<T>(key) }
