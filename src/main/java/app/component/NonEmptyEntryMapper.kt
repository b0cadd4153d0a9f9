package app.component

import app.modifier.ComponentModel

// Maps each indexed image to (index, image, URL for the current theme), skipping null or empty URLs
private class NonEmptyEntryMapper(private val isDarkMode: Boolean) :
    Function1<Map.Entry<Int, ComponentModel.Image>, Triple<Int, ComponentModel.Image, String>?> {
    override fun invoke(entry: Map.Entry<Int, ComponentModel.Image>): Triple<Int, ComponentModel.Image, String>? {
        val image = entry.value
        // No fallback to the other theme's URL when this one is missing.
        val effectiveUrl = if (isDarkMode) {
            image.imageUrlDark
        } else {
            image.imageUrlLight
        }
        // Both null and empty URLs give null, so this image is left out.
        return if (effectiveUrl.isNullOrEmpty()) {
            null
        } else {
            Triple(
                entry.key,
                image,
                effectiveUrl
            )
        }
    }
}
