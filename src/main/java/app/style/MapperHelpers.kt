/*
 * Thin adapters from the network styling blocks to UI styling. The container and per-state helpers
 * forward to buildComponentStyle, transformChildStyles, transformChildren and transformStyle,
 * while the text path is done here. Each state block holds a default style and an optional pressed
 * one. A text style becomes a StylePair whose second half stays null when no pressed style exists.
 * Every enum mapping keeps null as null, so a value left unset in the layout stays unset in the UI
 * model.
 */
package app.style

import androidx.compose.ui.text.font.FontStyle as UiFontStyle
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration as UiTextDecoration
import app.modifier.ModifierProperties
import app.modifier.StylePair
import app.modifier.TextStylingUiProperties
import app.modifier.ThemeColorUiModel
import com.raltetia.network.model.BackgroundStyle
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BorderStylingProperties
import com.raltetia.network.model.ContainerStyle
import com.raltetia.network.model.DimensionStylingProperties
import com.raltetia.network.model.FlexChildStyle
import com.raltetia.network.model.FontBaselineAlignment
import com.raltetia.network.model.FontJustification
import com.raltetia.network.model.FontStyle
import com.raltetia.network.model.InLineTextStyle
import com.raltetia.network.model.SpacingStylingProperties
import com.raltetia.network.model.TextDecoration
import com.raltetia.network.model.TextStyles
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

// The mappers' names for the style builders of LayoutMapperKt.

internal fun transformTransitionModifiers(
    spacing: SpacingStylingProperties?,
    dimension: DimensionStylingProperties?,
    background: BackgroundStyle?,
    border: BorderStylingProperties?,
    container: ContainerStyle?,
): ModifierProperties = buildComponentStyle(spacing, dimension, background, border, container)

/**
 * Unlike transformTransitionModifiers, this passes no container style, and the border defaults to
 * null.
 */
internal fun mapModifierProperties(
    spacing: SpacingStylingProperties?,
    dimension: DimensionStylingProperties?,
    backgroundStyle: BackgroundStyle?,
    borderStyle: BorderStylingProperties? = null,
): ModifierProperties = buildComponentStyle(spacing, dimension, backgroundStyle, borderStyle)

// Container styles of each state block, from its spacing, dimension, background and border parts.
internal fun <T> ImmutableList<BasicStateStylingBlock<T>>?.mapOwnStyles(
    spacing: (T) -> SpacingStylingProperties?,
    dimension: (T) -> DimensionStylingProperties?,
    background: (T) -> BackgroundStyle?,
    border: (T) -> BorderStylingProperties? = { null },
) = transformChildStyles(spacing, dimension, background, border)

// Flex-item settings of each state block, from its flexChild part.
internal fun <T> ImmutableList<BasicStateStylingBlock<T>>?.extractOwnStyles(flexChild: (T) -> FlexChildStyle?) =
    transformChildren(flexChild)

// Text styles of each state block, from its text part.
internal fun <T> ImmutableList<BasicStateStylingBlock<T>>?.extractStyles(text: (T) -> TextStyles?) =
    transformTextStyles(text)

/**
 * An absent or empty list gives null rather than an empty list. Otherwise the result holds one
 * pair per block, in the same order.
 */
internal fun <T> ImmutableList<BasicStateStylingBlock<T>>?.transformTextStyles(
    text: (T) -> TextStyles?,
): ImmutableList<StylePair<TextStylingUiProperties>>? =
    this?.takeIf { it.isNotEmpty() }?.map { block ->
        StylePair(text(block.default).mapTextStyling(), block.pressed?.let(text)?.mapTextStyling())
    }?.toImmutableList()

// A link's inline text style as text styles.
internal fun BasicStateStylingBlock<InLineTextStyle>.mapStateBlock(): BasicStateStylingBlock<TextStyles?> =
    transformStyle { inline ->
        with(inline.text) {
            // Copies only the fields an inline style carries. lineHeight, horizontalTextAlign and
            // lineLimit are not passed, so they keep the constructor's defaults.
            TextStyles(
                textColor = textColor, fontSize = fontSize, fontFamily = fontFamily, fontWeight = fontWeight,
                baselineTextAlign = baselineTextAlign, fontStyle = fontStyle, textTransform = textTransform,
                letterSpacing = letterSpacing, textDecoration = textDecoration,
            )
        }
    }

/**
 * A null receiver gives properties whose fields are all null. fontWeight is parsed from its string
 * with toInt: "700" gives 700, and a non-numeric string throws NumberFormatException.
 */
internal fun TextStyles?.mapTextStyling(): TextStylingUiProperties = TextStylingUiProperties(
    textColor = this?.textColor?.let { ThemeColorUiModel(it.light, it.dark) },
    fontSize = this?.fontSize,
    fontFamily = this?.fontFamily,
    fontWeight = this?.fontWeight?.string?.toInt(),
    lineHeight = this?.lineHeight,
    horizontalTextAlign = when (this?.horizontalTextAlign) {
        // Left and Right are fixed sides, while Start and End follow the layout direction, so
        // Start is the right edge in right-to-left text.
        FontJustification.Left -> TextAlign.Left
        FontJustification.Right -> TextAlign.Right
        FontJustification.Center -> TextAlign.Center
        FontJustification.Start -> TextAlign.Start
        FontJustification.End -> TextAlign.End
        FontJustification.Justify -> TextAlign.Justify
        null -> null
    },
    baselineTextAlign = when (this?.baselineTextAlign) {
        // Baseline maps to BaselineShift.None, meaning no shift, which differs from null, meaning
        // unset.
        FontBaselineAlignment.Super -> BaselineShift.Superscript
        FontBaselineAlignment.Sub -> BaselineShift.Subscript
        FontBaselineAlignment.Baseline -> BaselineShift.None
        null -> null
    },
    fontStyle = when (this?.fontStyle) {
        // Only Italic and Normal exist here; the exhaustive when stops compiling if another value
        // is added.
        FontStyle.Italic -> UiFontStyle.Italic
        FontStyle.Normal -> UiFontStyle.Normal
        null -> null
    },
    textTransform = this?.textTransform,
    letterSpacing = this?.letterSpacing,
    textDecoration = when (this?.textDecoration) {
        // StrikeThrough becomes Compose's LineThrough. None removes decoration explicitly, unlike
        // null, which leaves it unset.
        TextDecoration.Underline -> UiTextDecoration.Underline
        TextDecoration.StrikeThrough -> UiTextDecoration.LineThrough
        TextDecoration.None -> UiTextDecoration.None
        null -> null
    },
    lineLimit = this?.lineLimit,
)
