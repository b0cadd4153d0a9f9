/*
 * Renders a remote image with Coil's AsyncImage and picks the dark or light URL from the current
 * theme. The typed Render keeps a remembered failure flag, and AsyncImage's onError callback sets
 * it, which removes the image from composition. The ModifierFactory's modifier is combined with
 * the caller's modifier and with a semantics block that hides images without alt text from
 * accessibility services.
 */
package app.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import coil.imageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import app.modifier.ComponentModel

internal class ImageComponent(private val modifierFactory: ModifierFactory) : ComponentRenderer {
    @Composable
    override fun Render(
        model: ComponentModel,
        modifier: Modifier,
        inEditMode: Boolean,
        offerState: OfferUiState,
        parentEventReporting: Boolean,
        parentIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // The cast throws ClassCastException for any model that is not an Image, so only Image
        // models may be routed here.
        Render(
            spec = model as ComponentModel.Image,
            modifier = modifier,
            inEditMode = inEditMode,
            offerState = offerState,
            parentEventReporting = parentEventReporting,
            parentIndex = parentIndex,
            onEventSent = onEventSent
        )
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun Render(
        spec: ComponentModel.Image,
        modifier: Modifier,
        inEditMode: Boolean,
        offerState: OfferUiState,
        parentEventReporting: Boolean,
        parentIndex: Int,
        onEventSent: (LayoutEvent) -> Unit
    ) {
        // The image is no longer shown once it has failed to load
        val imageLoadFailed = remember(parentEventReporting, spec.imageUrlLight, spec.imageUrlDark) { mutableStateOf(value = false) }
        // In dark mode the dark URL is used when present; otherwise, or if it is null, the light
        // URL is used.
        val url = if (isDarkMode()) spec.imageUrlDark else null
        val source = url ?: spec.imageUrlLight
        // After a load error nothing is composed until parentEventReporting or the image URLs
        // change, which resets the remembered failure flag.
        if (!imageLoadFailed.value) {
            // A new request for the chosen source is built on each recomposition while the image
            // is still shown.
            val model = ImageRequest.Builder(context = LocalContext.current)
                .data(data = source)
                .build()
            val contentDescription = spec.altText
            // Uses the Coil image loader obtained from the current context instead of building a
            // loader for each image.
            val imageLoader = LocalContext.current.imageLoader
            val composableModifier = modifierFactory.createModifier(
                spec.primary,
                spec.layout,
                parentIndex,
                inEditMode,
                parentEventReporting,
                offerState
            )
            // Here the caller's modifier comes first, followed by the factory modifier and its
            // semantics, which is the reverse of the order in IconComponent.
            val imageModifier = modifier.then(composableModifier.semantics {
                val altText = spec.altText

                // Null or blank alt text hides the node from accessibility services, so the image
                // is not announced; otherwise contentDescription carries the alt text.
                if (altText.isNullOrBlank()) invisibleToUser()
            })
            // Setting the flag in onError triggers a recomposition in which the failed AsyncImage
            // is no longer composed.
            AsyncImage(
                model = model,
                contentDescription = contentDescription,
                imageLoader = imageLoader,
                modifier = imageModifier,
                onError = {
                    imageLoadFailed.value = true
                }
            )
        }
    }
}
