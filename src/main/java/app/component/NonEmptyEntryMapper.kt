package app.component

import app.modifier.ComponentModel

// Maps each indexed image to (index, image, URL for the current theme), skipping null or empty URLs
internal class NonEmptyEntryMapper(private val isDarkMode: Boolean) :
    Function1<Map.Entry<Int, ComponentModel.Image>, Triple<Int, ComponentModel.Image, String>?> {
    override fun invoke(entry: Map.Entry<Int, ComponentModel.Image>): Triple<Int, ComponentModel.Image, String>? {
        val image = entry.value
        // Dark mode falls back to the light URL when the dark one is missing or empty.
        val effectiveUrl = if (isDarkMode) {
            image.imageUrlDark.takeUnless { it.isNullOrEmpty() } ?: image.imageUrlLight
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
