/*
 * Holds a background image's source, position and content scale.
 */
package app.modifier

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale

/**
 * The explicit import makes position Compose's Alignment, not the Alignment class in this package.
 */
data class BackgroundImageUiModel(
    val url: ThemeColorUiModel,
    val position: Alignment,
    val scaleType: ContentScale
)
