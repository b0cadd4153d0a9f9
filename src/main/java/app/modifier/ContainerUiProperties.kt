/*
 * Exposes container styling through ContainerUi by mixing plain values with Compose State holders.
 * Twelve properties arrive as State and are delegated with by, while eleven are stored once at
 * construction. A delegated read returns the holder's current value and is tracked by Compose, so
 * a composable reading it recomposes when that State changes. backgroundImage is the only var.
 */
package app.modifier

import W.o0_2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

class ContainerUiProperties(
    offset: State<B0.j_2>,
    minHeight: State<B0.h_2?>,
    minWidth: State<B0.h_2?>,
    maxHeight: State<B0.h_2?>,
    maxWidth: State<B0.h_2?>,
    width: State<UiSize>,
    height: State<DimensionSpec>,
    override val color: ThemeColorUiModel?,
    override val colorState: B0.h_2?,
    override val opacity: Float?,
    override val defaultOffset: B0.j_2?,
    override val overlayColor: ThemeColorUiModel?,
    override val borderState: B0.h_2?,
    override val action: Jh.c_2?,
    override val border: BorderStyle?,
    override val visible: Boolean?,
    override val borderColor: ThemeColorUiModel? = null,
    override var backgroundImage: BackgroundImageUiModel? = null,
    blurRadius: State<Float?>,
    backgroundColorState: State<o0_2>,
    padding: State<PaddingValues>,
    margin: State<PaddingValues>,
    rotateZ: State<Float?>
) : ContainerUi {
    /**
     * The delegates below need the getValue import. They cache nothing, so the caller owns the
     * State objects and can swap values without rebuilding this object.
     */
    override val offset by offset
    override val minHeight by minHeight
    override val minWidth by minWidth
    override val maxHeight by maxHeight
    override val maxWidth by maxWidth
    override val width by width
    override val height by height
    override val blurRadius by blurRadius
    override val backgroundColorState by backgroundColorState
    override val padding by padding
    override val margin by margin
    /**
     * It is a plain class, not a data class, so two instances are equal only when they are the
     * same object.
     */
    override val rotateZ by rotateZ
}
