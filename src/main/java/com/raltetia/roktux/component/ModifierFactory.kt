/*
 * Converts the UI model's style records into Compose values, reading only the first entry of each
 * style list. createModifier picks the default or pressed style, merges a matching conditional
 * transition over it property by property, and builds the Modifier chain through toModifier and
 * sizeModifier. createTextStyle instead lets a matching transition replace the whole text style,
 * then applies the text transform and resolves fonts through FontRegistry. Colours come from
 * toColor, which picks the light or dark hex by the current theme.
 */
package com.raltetia.roktux.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.component.isDarkMode
import app.component.whenPredicatesMet
import app.modifier.ConditionalTransitionModifier
import app.modifier.ConditionalTransitionTextStyling
import app.modifier.DimensionSpec
import app.modifier.FlexStyles
import app.modifier.ModifierProperties
import app.modifier.ModifierResult
import app.modifier.StateStyles
import app.modifier.TextStylePairs
import app.modifier.TextStylingUiProperties
import app.modifier.ThemeColorUiModel
import app.modifier.UiSize
import com.raltetia.network.model.TextTransform
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Turns the UI model's styles into Compose: container styles into a Modifier, flex-item settings
 * into alignment and arrangement (ModifierResult), text styles into a TextStyle. A state's pressed
 * style replaces its default while pressed; a conditional transition's style overrides both while
 * its predicates hold.
 */
class ModifierFactory {

    @Composable
    fun createModifier(
        modifier: StateStyles?,
        layoutModel: ConditionalTransitionModifier?,
        offerIndex: Int,
        isLastOffer: Boolean,
        isLastComponent: Boolean,
        offerState: OfferUiState,
        isPressed: Boolean = false,
    ): Modifier {
        val pair = modifier?.firstOrNull() ?: return Modifier
        // While pressed, the pressed style replaces the default wholesale; a pair without a
        // pressed style keeps the default.
        val base = if (isPressed) pair.style ?: pair.modifier else pair.modifier
        // When the transition's predicates hold for this offer and component, its non-null
        // properties override the base one by one through overriddenBy; otherwise the base stands
        // unchanged.
        val style = layoutModel
            ?.takeIf { whenPredicatesMet(it.predicates, offerIndex, isLastComponent, offerState) }
            ?.let { base.overriddenBy(it.modifier) }
            ?: base
        // isDarkMode is read during composition, so a theme change recomposes with the other
        // colour set.
        return style.toModifier(isDarkMode())
    }

    @Composable
    fun createModifierResult(
        modifier: FlexStyles?,
        offerIndex: Int,
        isLastOffer: Boolean,
        filterWhen: Any? = null,
    ): ModifierResult {
        val spec = modifier?.firstOrNull()?.modifier
        // A missing bias falls back to -1, the start edge. A missing gap spaces children 0.dp
        // apart but leaves gap null in the result. For example, bias 0 with a gap of 8 gives
        // centred children 8.dp apart.
        val arrangementBias = spec?.arrangement?.value ?: -1f
        val gap = spec?.arrangementSpace?.dp
        return ModifierResult(
            weight = spec?.weight,
            selfAlignmentBias = spec?.selfAlignment?.value,
            alignmentBias = spec?.alignment?.value ?: -1f,
            arrangementBias = arrangementBias,
            horizontalArrangement = Arrangement.spacedBy(gap ?: 0.dp, BiasAlignment.Horizontal(arrangementBias)),
            verticalArrangement = Arrangement.spacedBy(gap ?: 0.dp, BiasAlignment.Vertical(arrangementBias)),
            gap = gap,
        )
    }

    /** The default state's background colour (dark value in dark mode). */
    @Composable
    fun createBackgroundColor(modifier: StateStyles?, offerIndex: Int, isLastOffer: Boolean, isHighlighted: Boolean): Color? =
        modifier?.firstOrNull()?.modifier?.backgroundColor.toColor(isDarkMode())

    /**
     * Same result as createModifierResult with no filter.
     */
    @Composable
    fun createContainerProperties(modifier: FlexStyles?, offerIndex: Int, isLastOffer: Boolean): ModifierResult =
        createModifierResult(modifier, offerIndex, isLastOffer)

    /** The text (transformed) and its style. */
    class StyledText(val value: String, val textStyle: TextStyle, val maxLines: Int)

    @Composable
    fun createTextStyle(
        text: String,
        styles: TextStylePairs?,
        transition: ConditionalTransitionTextStyling?,
        offerIndex: Int,
        isLastComponent: Boolean,
        offerState: OfferUiState,
        fontFamilyKey: String? = null,
    ): StyledText {
        // Without any text style, an all-default TextStylingUiProperties is used, so every field
        // below falls back.
        val own = styles?.firstOrNull()?.modifier ?: TextStylingUiProperties()
        // Unlike createModifier, a transition whose predicates hold replaces the whole text style
        // rather than merging over it; a transition with null textStyles falls back to the own
        // style.
        val style = transition
            ?.takeIf { whenPredicatesMet(it.predicates, offerIndex, isLastComponent, offerState) }
            ?.textStyles ?: own
        val dark = isDarkMode()
        val value = when (style.textTransform) {
            TextTransform.Uppercase -> text.uppercase()
            TextTransform.Lowercase -> text.lowercase()
            // Splits on single spaces only and raises each piece's first character. For example,
            // "buy  now" gives "Buy  Now", because the empty piece between the two spaces is kept.
            TextTransform.Capitalize -> text.split(" ").joinToString(" ") { it.replaceFirstChar(Char::uppercase) }
            else -> text
        }
        // Unset fields keep TextStyle defaults. fontFamilyKey wins over the style's font name, and
        // a name missing from FontRegistry yields null, the default font. A null lineLimit means
        // no limit (Int.MAX_VALUE).
        return StyledText(
            value,
            TextStyle(
                color = style.textColor.toColor(dark) ?: Color.Unspecified,
                fontSize = style.fontSize?.sp ?: TextStyle.Default.fontSize,
                fontWeight = style.fontWeight?.let { FontWeight(it) },
                fontStyle = style.fontStyle,
                fontFamily = (fontFamilyKey ?: style.fontFamily)?.let { FontRegistry.fonts[it] },
                lineHeight = style.lineHeight?.sp ?: TextStyle.Default.lineHeight,
                letterSpacing = style.letterSpacing?.sp ?: TextStyle.Default.letterSpacing,
                textAlign = style.horizontalTextAlign ?: TextStyle.Default.textAlign,
                baselineShift = style.baselineTextAlign,
                textDecoration = style.textDecoration,
            ),
            style.lineLimit ?: Int.MAX_VALUE,
        )
    }
}

/**
 * Each non-null property of other wins, and otherwise this one's value stays.
 * borderUseTopCornerRadius is a plain Boolean, so the merge is true if either side sets it.
 */
private fun ModifierProperties.overriddenBy(other: ModifierProperties) = ModifierProperties(
    offset = other.offset ?: offset,
    minHeight = other.minHeight ?: minHeight,
    minWidth = other.minWidth ?: minWidth,
    maxHeight = other.maxHeight ?: maxHeight,
    maxWidth = other.maxWidth ?: maxWidth,
    width = other.width ?: width,
    height = other.height ?: height,
    shadowColor = other.shadowColor ?: shadowColor,
    shadowBlurRadius = other.shadowBlurRadius ?: shadowBlurRadius,
    shadowSpreadRadius = other.shadowSpreadRadius ?: shadowSpreadRadius,
    shadowOffset = other.shadowOffset ?: shadowOffset,
    borderColor = other.borderColor ?: borderColor,
    borderRadius = other.borderRadius ?: borderRadius,
    borderWidth = other.borderWidth ?: borderWidth,
    borderStyle = other.borderStyle ?: borderStyle,
    borderUseTopCornerRadius = other.borderUseTopCornerRadius || borderUseTopCornerRadius,
    blurRadius = other.blurRadius ?: blurRadius,
    backgroundColor = other.backgroundColor ?: backgroundColor,
    backgroundImage = other.backgroundImage ?: backgroundImage,
    padding = other.padding ?: padding,
    margin = other.margin ?: margin,
    rotateZ = other.rotateZ ?: rotateZ,
)

/**
 * Font families by name (the host's fonts and the icon font), filled where the fonts are loaded;
 * a name without an entry draws in the default font.
 */
object FontRegistry {
    // A concurrent map, so fonts can be registered on one thread while composition reads them on
    // another.
    val fonts: MutableMap<String, FontFamily> = java.util.concurrent.ConcurrentHashMap()
}

/** "#RRGGBB" or "#AARRGGBB" of the light or dark value (dark falls back to light). */
internal fun ThemeColorUiModel?.toColor(isDark: Boolean): Color? {
    // In dark mode the dark value is used, or light when dark is null; light mode ignores dark. A
    // null model or value gives null.
    val hex = (if (isDark) this?.dark ?: this?.light else this?.light) ?: return null
    // Android's parseColor does the parsing; a string it rejects gives null instead of an
    // exception.
    return runCatching { Color(android.graphics.Color.parseColor(hex)) }.getOrNull()
}

/**
 * Order in the chain matters. Margin comes first as outer padding, so it lies outside size,
 * shadow, border and background. Padding comes last, so it insets the content inside the
 * background.
 */
private fun ModifierProperties.toModifier(isDark: Boolean): Modifier {
    val radius = borderRadius ?: 0.dp
    // A zero or missing radius gives square corners; borderUseTopCornerRadius rounds only the top
    // two corners.
    val shape = when {
        radius == 0.dp -> RectangleShape
        borderUseTopCornerRadius -> RoundedCornerShape(topStart = radius, topEnd = radius)
        else -> RoundedCornerShape(radius)
    }
    var result: Modifier = Modifier
    margin?.let { result = result.padding(it) }
    offset?.let { result = result.offset(it.x, it.y) }
    result = result.then(sizeModifier())
    rotateZ?.let { result = result.rotate(it) }
    // The blur radius is used as the shadow's elevation, drawn in the same shape.
    shadowBlurRadius?.let { result = result.shadow(it, shape) }
    // A border is drawn only when some width is above 0 and its colour parses. The border is
    // uniform, so the widest side sets it: widths [1, 0, 2, 0] give a 2.dp border on all sides.
    val borderWidths = borderWidth?.takeIf { widths -> widths.any { it > 0f } }
    val borderColor = borderColor.toColor(isDark)
    if (borderWidths != null && borderColor != null) {
        result = result.border(borderWidths.max().dp, borderColor, shape)
    }
    // Clipping before the background and content keeps both inside the rounded shape.
    result = result.clip(shape)
    backgroundColor.toColor(isDark)?.let { result = result.background(it, shape) }
    padding?.let { result = result.padding(it) }
    return result
}

private fun ModifierProperties.sizeModifier(): Modifier {
    var result: Modifier = Modifier
    // Width and height are set independently; a null one leaves that axis to the incoming
    // constraints.
    result = when (val w = width) {
        is UiSize.FixedSize -> result.width(w.value.dp)
        is UiSize.Fraction -> result.fillMaxWidth(w.value)
        UiSize.FillMax -> result.fillMaxWidth()
        // Lets the content take its own width, aligned to the start if the incoming minimum is
        // larger.
        UiSize.WrapContent -> result.wrapContentWidth(Alignment.Start)
        null -> result
    }
    result = when (val h = height) {
        is DimensionSpec.FixedDimension -> result.height(h.value.dp)
        is DimensionSpec.FractionDimension -> result.fillMaxHeight(h.value)
        DimensionSpec.FillDimension -> result.fillMaxHeight()
        DimensionSpec.WrapDimension -> result.wrapContentHeight(Alignment.Top)
        null -> result
    }
    // A side left null is passed as Dp.Unspecified, so only the given minimum is applied.
    if (minWidth != null || minHeight != null) result = result.defaultMinSize(minWidth ?: Dp.Unspecified, minHeight ?: Dp.Unspecified)
    if (maxWidth != null) result = result.widthIn(max = maxWidth)
    if (maxHeight != null) result = result.heightIn(max = maxHeight)
    return result
}
