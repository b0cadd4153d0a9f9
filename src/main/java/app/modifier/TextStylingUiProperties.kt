package app.modifier

import androidx.compose.ui.graphics.Color as o0_2
import androidx.compose.ui.text.style.TextAlign as i_2
import androidx.compose.ui.text.style.BaselineShift as a_2
import androidx.compose.ui.text.style.TextDecoration as j_2
import androidx.compose.ui.text.font.FontStyle as A_2
import com.raltetia.network.model.TextTransform

/**
 * Plain immutable snapshot of text styling; every field defaults to null, so a property left unset
 * means no styling for it rather than a zero value.
 */
data class TextStylingUiProperties(
    override val textColor: ThemeColorUiModel? = null,
    override val textColorState: o0_2? = null,
    override val fontSize: Float? = null,
    override val fontFamily: String? = null,
    override val fontWeight: Int? = null,
    override val lineHeight: Float? = null,
    override val horizontalTextAlign: i_2? = null,
    override val baselineTextAlign: a_2? = null,
    override val fontStyle: A_2? = null,
    override val textTransform: TextTransform? = null,
    override val letterSpacing: Float? = null,
    override val textDecoration: j_2? = null,
    override val lineLimit: Int? = null
) : TextStylingUi
