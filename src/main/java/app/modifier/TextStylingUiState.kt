package app.modifier

import androidx.compose.ui.graphics.Color as o0_2
import androidx.compose.ui.text.style.TextAlign as i_2
import androidx.compose.ui.text.style.BaselineShift as a_2
import androidx.compose.ui.text.style.TextDecoration as j_2
import androidx.compose.ui.text.font.FontStyle as A_2
import com.raltetia.network.model.TextTransform
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

/**
 * Text color, font family and transform are fixed at construction; the remaining styling is
 * State-backed and re-read on each access.
 */
class TextStylingUiState(
    override val textColor: ThemeColorUiModel?,
    override val fontFamily: String?,
    override val textTransform: TextTransform?,
    fontWeight: State<Int?>,
    textColorState: State<o0_2?>,
    fontSize: State<Float?>,
    lineHeight: State<Float?>,
    horizontalTextAlign: State<i_2?>,
    baselineTextAlign: State<a_2?>,
    fontStyle: State<A_2?>,
    letterSpacing: State<Float?>,
    textDecoration: State<j_2?>,
    lineLimit: State<Int?>
): TextStylingUi {
    /**
     * Each delegated getter reads the State value, so reading these inside composition subscribes
     * that scope to later changes.
     */
    override val lineLimit by lineLimit
    override val fontWeight by fontWeight
    override val textColorState by textColorState
    override val fontSize by fontSize
    override val lineHeight by lineHeight
    override val horizontalTextAlign by horizontalTextAlign
    override val baselineTextAlign by baselineTextAlign
    override val fontStyle by fontStyle
    override val letterSpacing by letterSpacing
    override val textDecoration by textDecoration

}
