/*
 * An immutable TextStylingUi whose thirteen fields all default to null, so callers pass only the
 * attributes they set. Being a data class, it compares by value and changes one field through
 * copy().
 */
package app.modifier

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.font.FontStyle
import com.raltetia.network.model.TextTransform

data class TextStylingUiProperties(
    override val textColor: ThemeColorUiModel? = null,
    override val textColorState: Color? = null,
    override val fontSize: Float? = null,
    override val fontFamily: String? = null,
    override val fontWeight: Int? = null,
    override val lineHeight: Float? = null,
    override val horizontalTextAlign: TextAlign? = null,
    override val baselineTextAlign: BaselineShift? = null,
    override val fontStyle: FontStyle? = null,
    override val textTransform: TextTransform? = null,
    override val letterSpacing: Float? = null,
    override val textDecoration: TextDecoration? = null,
    override val lineLimit: Int? = null
) : TextStylingUi
