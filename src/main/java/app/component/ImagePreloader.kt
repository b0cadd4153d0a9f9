/*
 * Warms Coil's cache by queueing one request per display URL. The image half of each pair is
 * ignored.
 */
package app.component

import android.content.Context
import app.modifier.ComponentModel
import coil.ImageLoader
import coil.request.ImageRequest

/**
 * Preloads all images in the carousel using Coil ImageLoader.
 */
internal suspend fun preloadImages(
    urlToCacheableImageMap: List<Pair<ComponentModel.Image, String>>,
    context: Context,
    imageLoader: ImageLoader
) {
    // Duplicate URLs each get their own request.
    urlToCacheableImageMap.forEach { (_, urlToDisplay) ->
        val request = ImageRequest.Builder(context)
            .data(urlToDisplay)
            .build()

        // enqueue returns at once, so this function ends before any load finishes.
        imageLoader.enqueue(request)
    }
}
