/*
 * A TextStylingUi whose textColor, fontFamily and textTransform are fixed at construction. The
 * other ten fields are delegated to Compose State. Each read of a delegated field returns the
 * State's current value and is tracked, so the reading composable recomposes when that State
 * changes. It is not a data class, so equality is by identity.
 */
package app.modifier

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.font.FontStyle
import com.raltetia.network.model.TextTransform
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

class TextStylingUiState(
    override val textColor: ThemeColorUiModel?,
    override val fontFamily: String?,
    override val textTransform: TextTransform?,
    fontWeight: State<Int?>,
    textColorState: State<Color?>,
    fontSize: State<Float?>,
    lineHeight: State<Float?>,
    horizontalTextAlign: State<TextAlign?>,
    baselineTextAlign: State<BaselineShift?>,
    fontStyle: State<FontStyle?>,
    letterSpacing: State<Float?>,
    textDecoration: State<TextDecoration?>,
    lineLimit: State<Int?>
): TextStylingUi {
    /**
     * Needs the getValue import. Values are read on each access, never copied, so the owner of
     * each State controls updates.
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
