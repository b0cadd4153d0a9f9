package app.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.raltetia.roktux.component.ModifierFactory
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import app.locals.LocalDependencyLocator
import app.modifier.ComponentModel

/**
 * Renders a remote image through the shared image loader, hiding it if loading fails.
 */
internal class ImageComponent(private val modifierFactory: ModifierFactory) : ComponentRenderer {
    @Composable
    override fun renderModel(
        model: ComponentModel,
        modifier: Modifier,
        inEditMode: Boolean,
        offerState: OfferUiState,
        parentEventReporting: Boolean,
        parentIndex: Int,
        onEventSent: (OnRoktInternalEvent) -> Unit
    ) {
        // The model must be an ImageModel; any other type throws a ClassCastException from the
        // cast.
        Render(
            spec = model as ComponentModel.ImageModel,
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
        spec: ComponentModel.ImageModel,
        modifier: Modifier,
        inEditMode: Boolean,
        offerState: OfferUiState,
        parentEventReporting: Boolean,
        parentIndex: Int,
        onEventSent: (OnRoktInternalEvent) -> Unit
    ) {
        // The image is no longer shown once it has failed to load
        val imageLoadFailed = remember(parentEventReporting) { mutableStateOf(value = false) }
        // With parent event reporting on, the alternate URL is used when present; otherwise, or if
        // it is null, the main URL is used.
        val url = if (parentEventReporting) spec.alternateUrl else null
        val source = url ?: spec.url
        // After a load error nothing is composed until parentEventReporting changes, which resets
        // the remembered failure flag.
        if (!imageLoadFailed.value) {
            val model = ImageRequest.Builder(context = LocalContext.current)
                .data(data = source)
                .build()
            val contentDescription = spec.altText
            val imageLoader = LocalDependencyLocator.current.get(ImageLoader::class.java)
            val composableModifier = modifierFactory.createModifier(
                modifierSpecs = spec.modifierSpecs,
                eventProps = spec.eventProps,
                parentIndex = parentIndex,
                inEditMode = inEditMode,
                parentEventReporting = parentEventReporting,
                offerState = offerState
            )
            // The caller's modifier comes first here, unlike the icon, so its placement applies
            // before the spec modifiers.
            val imageModifier = modifier.then(composableModifier.semantics {
                val altText = spec.altText

                // Images with no usable alt text are hidden from accessibility services rather
                // than announced without a description.
                if (altText.isNullOrBlank()) invisibleToUser()
            })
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
