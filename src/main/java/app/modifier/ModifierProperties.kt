package app.modifier

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import kotlinx.collections.immutable.ImmutableList

/**
 * Resolved container styling of one component state (buildComponentStyle): sizes in dp, CSS-like
 * padding and margin, four border widths (top, right, bottom, left). Every field may be unset.
 */
data class ModifierProperties(
    val offset: DpOffset? = null,
    val minHeight: Dp? = null,
    val minWidth: Dp? = null,
    val maxHeight: Dp? = null,
    val maxWidth: Dp? = null,
    val width: UiSize? = null,
    val height: DimensionSpec? = null,
    val shadowColor: ThemeColorUiModel? = null,
    val shadowBlurRadius: Dp? = null,
    val shadowSpreadRadius: Float? = null,
    val shadowOffset: DpOffset? = null,
    val borderColor: ThemeColorUiModel? = null,
    val borderRadius: Dp? = null,
    val borderWidth: ImmutableList<Float>? = null,
    val borderStyle: BorderStyle? = null,
    val borderUseTopCornerRadius: Boolean = false,
    val blurRadius: Float? = null,
    val backgroundColor: ThemeColorUiModel? = null,
    val backgroundImage: BackgroundImageUiModel? = null,
    val padding: PaddingValues? = null,
    val margin: PaddingValues? = null,
    val rotateZ: Float? = null,
)
