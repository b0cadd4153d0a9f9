package app.modifier

import androidx.compose.ui.layout.ContentScale

/**
 * The url field reuses ThemeColorUiModel, giving separate light and dark values.
 */
data class BackgroundImageUiModel(
    val url: ThemeColorUiModel,
    val position: Q.b_2,
    val scaleType: ContentScale
)
