/*
 * Declares the text properties that both styling forms share, each nullable so that an unset value
 * stays distinct from a set one.
 */
package app.modifier

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.raltetia.network.model.TextTransform

/**
 * Text styling of a component, plain (TextStylingUiProperties) or State-backed (TextStylingUiState).
 */
interface TextStylingUi {
    /**
     * textColor holds the light and dark pair from the layout, while textColorState holds a single
     * Compose Color.
     */
    val textColor: ThemeColorUiModel?
    val textColorState: Color?
    val fontSize: Float?
    val fontFamily: String?
    val fontWeight: Int?
    val lineHeight: Float?
    val horizontalTextAlign: TextAlign?
    val baselineTextAlign: BaselineShift?
    val fontStyle: FontStyle?
    val textTransform: TextTransform?
    val letterSpacing: Float?
    val textDecoration: TextDecoration?
    val lineLimit: Int?
}
