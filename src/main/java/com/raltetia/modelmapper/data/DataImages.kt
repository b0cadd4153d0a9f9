package com.raltetia.modelmapper.data

import app.modifier.ImageData
import app.modifier.StackedItems

/**
 * Images of the offer data whose key starts with key, by key in item order.
 */
fun getDataImages(key: String, stackedItems: StackedItems?): Map<String, ImageData> =
    stackedItems?.items.orEmpty()
        .flatMap { item -> item.properties.keys.filter { it.startsWith(key) }.map { it to item.properties.get<Any>(it) } }
        .mapNotNull { (k, v) -> (v as? ImageData)?.let { k to it } }
        .toMap()
