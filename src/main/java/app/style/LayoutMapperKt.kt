/*
 * Turns network styling models (spacing, dimensions, background, border, container and flex
 * settings) into the modifier and flex-item models used by the Compose UI. buildComponentStyle is
 * the central path: it parses the string shorthands for offset, padding, margin and border width,
 * maps enum-like inputs to Compose alignments, content scales and size specs, and wraps light/dark
 * color pairs in ThemeColorUiModel. For lists of per-child state blocks, transformChildStyles and
 * transformChildren first use the caller's lambdas to project every block into one list per
 * styling aspect. The zip helpers then rebuild one StylePair of default and pressed results per
 * index. No state is kept between calls.
 */
package app.style

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.modifier.Alignment
import app.modifier.BackgroundImageUiModel
import app.modifier.BorderStyle
import app.modifier.DimensionSpec
import app.modifier.FlexItemSpec
import app.modifier.LinkMode
import app.modifier.ModifierProperties
import app.modifier.Scale
import app.modifier.StylePair
import app.modifier.ThemeColorUiModel
import app.modifier.UiSize
import com.raltetia.network.model.BackgroundImage
import com.raltetia.network.model.BackgroundImagePosition
import com.raltetia.network.model.BackgroundImageScale
import com.raltetia.network.model.BackgroundStyle
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BorderStyleModel
import com.raltetia.network.model.BorderStylingProperties
import com.raltetia.network.model.ContainerStyle
import com.raltetia.network.model.DimensionHeight
import com.raltetia.network.model.DimensionStylingProperties
import com.raltetia.network.model.DimensionWidthValue
import com.raltetia.network.model.FlexChildStyle
import com.raltetia.network.model.FlexJustification
import com.raltetia.network.model.ItemAlignment
import com.raltetia.network.model.Position
import com.raltetia.network.model.SpacingStylingProperties
import com.raltetia.network.model.DimensionHeightFitValue
import com.raltetia.network.model.DimensionWidthFitValue
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * A null image gives null. The image URL's light and dark variants are stored in a
 * ThemeColorUiModel, so the theme chooses which URL to load.
 */
private fun BackgroundImage?.mapBackground(): BackgroundImageUiModel? {
    val image = this ?: return null
    val color = ThemeColorUiModel(image.url.light, image.url.dark)
    // Left and Right map to the Start and End alignments, so Compose mirrors them in right-to-left
    // layouts. Any position not listed falls back to TopStart.
    val alignment = when (image.position) {
        BackgroundImagePosition.Top -> androidx.compose.ui.Alignment.TopCenter
        BackgroundImagePosition.Bottom -> androidx.compose.ui.Alignment.BottomCenter
        BackgroundImagePosition.Left -> androidx.compose.ui.Alignment.CenterStart
        BackgroundImagePosition.Right -> androidx.compose.ui.Alignment.CenterEnd
        BackgroundImagePosition.Center -> androidx.compose.ui.Alignment.Center
        BackgroundImagePosition.TopLeft -> androidx.compose.ui.Alignment.TopStart
        BackgroundImagePosition.TopRight -> androidx.compose.ui.Alignment.TopEnd
        BackgroundImagePosition.BottomLeft -> androidx.compose.ui.Alignment.BottomStart
        BackgroundImagePosition.BottomRight -> androidx.compose.ui.Alignment.BottomEnd
        else -> androidx.compose.ui.Alignment.TopStart
    }
    // Fill maps to FillBounds, which stretches the image and ignores its aspect ratio. Any other
    // scale value becomes Fit.
    val scale = when (image.scale) {
        BackgroundImageScale.Fill -> ContentScale.FillBounds
        BackgroundImageScale.Crop -> ContentScale.Crop
        else -> ContentScale.Fit
    }
    return BackgroundImageUiModel(color, alignment, scale)
}

/**
 * A Fit height only wraps when its value is WrapContent; every other fit value fills. Percentages
 * are divided by 100, so 50 becomes a 0.5 fraction.
 */
private fun DimensionHeight?.mapDimension(): DimensionSpec? =
    when (this) {
        is DimensionHeight.Fit -> if (value == DimensionHeightFitValue.WrapContent) DimensionSpec.WrapDimension else DimensionSpec.FillDimension
        is DimensionHeight.Fixed -> DimensionSpec.FixedDimension(value)
        is DimensionHeight.Percentage -> DimensionSpec.FractionDimension(value / 100f)
        null -> null
    }

/**
 * Width follows the same rules as height but yields UiSize. For example, Percentage(25) gives
 * Fraction(0.25).
 */
private fun DimensionWidthValue?.mapSizeSpec(): UiSize? =
    when (this) {
        is DimensionWidthValue.Fit -> if (value == DimensionWidthFitValue.WrapContent) UiSize.WrapContent else UiSize.FillMax
        is DimensionWidthValue.Fixed -> UiSize.FixedSize(value)
        is DimensionWidthValue.Percentage -> UiSize.Fraction(value / 100f)
        null -> null
    }

/**
 * Start, center and end map to Scale.MinusOne, Zero and One; Stretch maps to Two.
 */
private fun ItemAlignment?.mapCrossAxisAlignment(): Scale? =
    when (this) {
        ItemAlignment.FlexStart -> Scale.MinusOne
        ItemAlignment.Center -> Scale.Zero
        ItemAlignment.Stretch -> Scale.Two
        ItemAlignment.FlexEnd -> Scale.One
        null -> null
    }

/**
 * Uses the same mapping as mapCrossAxisAlignment, applied to a child's own alignSelf value.
 */
private fun ItemAlignment?.mapSelfAlignment(): Scale? =
    when (this) {
        ItemAlignment.FlexStart -> Scale.MinusOne
        ItemAlignment.Center -> Scale.Zero
        ItemAlignment.Stretch -> Scale.Two
        ItemAlignment.FlexEnd -> Scale.One
        null -> null
    }

/**
 * Only the three justifications listed here have a mapping, and null stays null.
 */
private fun FlexJustification?.mapMainAxisAlignment(): Alignment? =
    when (this) {
        FlexJustification.FlexStart -> Alignment.Start
        FlexJustification.Center -> Alignment.Center
        FlexJustification.FlexEnd -> Alignment.End
        null -> null
    }

/**
 * Null and any value other than Internally or Passthrough become Externally, so the result is
 * never null.
 */
internal fun Position?.mapEventHandling(): LinkMode =
    when (this) {
        Position.Internally -> LinkMode.Internally
        Position.Passthrough -> LinkMode.Passthrough
        else -> LinkMode.Externally
    }

// Values follow the CSS shorthand order: top, right, bottom, left.
private fun String?.parsePadding(): PaddingValues {
    // A null string gives zero padding, because the safe call short-circuits to this default.
    val default = PaddingValues(0.dp)
    // At most four values are read; any extra parts are ignored.
    val values = this?.pxValuesToDp(4) ?: return default
    return when (values.size) {
        // Compose's four-argument PaddingValues takes start, top, end and bottom, so the CSS
        // values are reordered. For example, "1 2 3 4" gives start 4, top 1, end 2 and bottom 3.
        4 -> PaddingValues(values[3], values[0], values[1], values[2])
        // Three values mean top, horizontal and bottom. For example, "1 2 3" gives start 2, top 1,
        // end 2 and bottom 3.
        3 -> PaddingValues(values[1], values[0], values[1], values[2])
        // The two-argument PaddingValues takes horizontal first, then vertical. So "8 16" gives
        // 8dp vertical and 16dp horizontal padding.
        2 -> PaddingValues(values[1], values[0])
        // An empty string splits into one empty part, so it lands here as 0dp on every side.
        1 -> PaddingValues(values[0])
        else -> default
    }
}

/**
 * Reads "x y". A missing y becomes 0dp, so "10" gives DpOffset(10dp, 0dp) and "10 -5" gives
 * DpOffset(10dp, -5dp).
 */
private fun String.parseOffsetPacked(): DpOffset {
    val values = this.pxValuesToDp(2)
    val x = values.getOrNull(0) ?: 0.dp
    val y = values.getOrNull(1) ?: 0.dp
    return DpOffset(x, y)
}

// Non-numeric parts become 0.
private fun String.pxValuesToDp(count: Int): ImmutableList<Dp> {
    // Splitting on a single space means runs of spaces yield empty parts, each of which becomes
    // 0dp and still counts toward the taken values. "1.5" and "4px" are read as 1.5 and 4.
    return split(' ').take(count).map {
        // The parsed number becomes the Dp value directly, so "4px" becomes 4.dp.
        val floatValue = it.removeSuffix("px").toFloatOrNull() ?: 0f
        Dp(floatValue)
    }.toImmutableList()
}

/**
 * Weight and self-alignment come from the child style; arrangement, cross-axis alignment and gap
 * come from the container style. alignSelf fills both crossAxisSelfAlignment and selfAlignment
 * with the same value. Null inputs leave those fields null.
 */
private fun mapFlexChild(flexChild: FlexChildStyle?, container: ContainerStyle?): FlexItemSpec {
    return FlexItemSpec(
        weight = flexChild?.weight,
        arrangement = container?.justifyContent.mapMainAxisAlignment(),
        alignment = container?.alignItems.mapCrossAxisAlignment(),
        crossAxisSelfAlignment = flexChild?.alignSelf.mapSelfAlignment(),
        selfAlignment = flexChild?.alignSelf.mapSelfAlignment(),
        arrangementSpace = container?.gap
    )
}

// Expands CSS-style shorthand to four values; invalid input yields four zeros.
private fun String.parseEdgeValues(): ImmutableList<Float> {
    // This parser neither strips "px" nor tolerates non-numeric parts. Because toFloat throws on
    // such parts, "2px 3" falls through to four zeros.
    return try {
        val parts = split(" ").map { it.toFloat() }.toImmutableList()
        when (parts.size) {
            1 -> persistentListOf(parts[0], parts[0], parts[0], parts[0])
            // Two values repeat as vertical, horizontal: "1 2" becomes [1, 2, 1, 2].
            2 -> persistentListOf(parts[0], parts[1], parts[0], parts[1])
            3 -> persistentListOf(parts[0], parts[1], parts[2], parts[1])
            4 -> parts
            else -> persistentListOf(0f, 0f, 0f, 0f)
        }
    } catch (e: Exception) {
        persistentListOf(0f, 0f, 0f, 0f)
    }
}

/**
 * Each block is converted through transformStyle twice, once with each of the caller's lambdas.
 * The container lambda defaults to returning null, which leaves arrangement, alignment and gap
 * null in every result.
 */
internal fun <T> ImmutableList<BasicStateStylingBlock<T>>?.transformChildren(
    transformFlexChild: (T) -> FlexChildStyle?,
    transformContainer: (T) -> ContainerStyle? = { null },
): ImmutableList<StylePair<FlexItemSpec>>? {
    val childBlocks = this
    val containerList = childBlocks?.map { it.transformStyle(transformContainer) }?.toImmutableList()
    val flexChildList = childBlocks?.map { it.transformStyle(transformFlexChild) }?.toImmutableList()

    // Both a null list and an empty list return null, never an empty list.
    return if (childBlocks?.isNotEmpty() == true) {
        zipChildPairs(flexChildList, containerList, childBlocks.size)
    } else null
}

/**
 * When a whole input group is null, its output fields stay null. The exceptions are borderStyle,
 * which is always set, and borderUseTopCornerRadius, which is always false.
 */
internal fun buildComponentStyle(
    spacing: SpacingStylingProperties?,
    dimension: DimensionStylingProperties?,
    background: BackgroundStyle?,
    border: BorderStylingProperties? = null,
    container: ContainerStyle? = null,
): ModifierProperties {
    val offset = spacing?.offset?.parseOffsetPacked()
    val minHeight = dimension?.minHeight?.dp
    val minWidth = dimension?.minWidth?.dp
    val maxHeight = dimension?.maxHeight?.dp
    val maxWidth = dimension?.maxWidth?.dp
    val sizeSpec = dimension?.width.mapSizeSpec()
    val dimensionSpec = dimension?.height.mapDimension()
    val shadowColor = container?.shadow?.color?.let { ThemeColorUiModel(it.light, it.dark) }
    val shadowBlurRadius = container?.shadow?.blurRadius?.dp
    // The spread radius and the container blur are passed on as raw values, while the other sizes
    // are converted to Dp.
    val shadowSpreadRadius = container?.shadow?.spreadRadius
    // When shadow is present, a missing offsetX or offsetY becomes a 0dp shadow offset component;
    // when shadow is absent the offset stays null.
    val shadowOffset = container?.shadow?.let {
        DpOffset(
            it.offsetX?.dp ?: 0.dp,
            it.offsetY?.dp ?: 0.dp
        )
    }
    val borderColor = border?.borderColor?.let { ThemeColorUiModel(it.light, it.dark) }
    val borderRadius = border?.borderRadius?.dp
    // The border width is expanded into four floats in CSS top, right, bottom, left order.
    val borderWidth = border?.borderWidth?.parseEdgeValues()
    // Solid is the default even when border is null, so only an explicit Dashed value changes it.
    val borderStyle = if (border?.borderStyle == BorderStyleModel.Dashed) BorderStyle.DashedBorder else BorderStyle.SolidBorder
    val blurRadius = container?.blur
    val backgroundColor = background?.backgroundColor?.let { ThemeColorUiModel(it.light, it.dark) }
    val backgroundImage = background?.backgroundImage.mapBackground()
    // Padding and margin stay null when the string is missing. parsePadding's own zero default
    // applies only if it is actually called.
    val padding = spacing?.padding?.parsePadding()
    val margin = spacing?.margin?.parsePadding()
    val rotateZ = dimension?.rotateZ

    return ModifierProperties(
        offset = offset,
        minHeight = minHeight,
        minWidth = minWidth,
        maxHeight = maxHeight,
        maxWidth = maxWidth,
        width = sizeSpec,
        height = dimensionSpec,
        shadowColor = shadowColor,
        shadowBlurRadius = shadowBlurRadius,
        shadowSpreadRadius = shadowSpreadRadius,
        shadowOffset = shadowOffset,
        borderColor = borderColor,
        borderRadius = borderRadius,
        borderWidth = borderWidth,
        borderStyle = borderStyle,
        borderUseTopCornerRadius = false,
        blurRadius = blurRadius,
        backgroundColor = backgroundColor,
        backgroundImage = backgroundImage,
        padding = padding,
        margin = margin,
        rotateZ = rotateZ
    )
}

/**
 * The border and container lambdas default to returning null, so callers without those aspects get
 * null border and shadow fields.
 */
internal fun <T> ImmutableList<BasicStateStylingBlock<T>>?.transformChildStyles(
    transformSpacing: (T) -> SpacingStylingProperties?,
    transformDimension: (T) -> DimensionStylingProperties?,
    transformBackground: (T) -> BackgroundStyle?,
    transformBorder: (T) -> BorderStylingProperties? = { null },
    transformContainer: (T) -> ContainerStyle? = { null },
): ImmutableList<StylePair<ModifierProperties>>? {
    val childBlocks = this
    val spacingList = childBlocks?.map { it.transformStyle(transformSpacing) }?.toImmutableList()
    val dimensionList = childBlocks?.map { it.transformStyle(transformDimension) }?.toImmutableList()
    val backgroundList = childBlocks?.map { it.transformStyle(transformBackground) }?.toImmutableList()
    val borderList = childBlocks?.map { it.transformStyle(transformBorder) }?.toImmutableList()
    val containerList = childBlocks?.map { it.transformStyle(transformContainer) }?.toImmutableList()

    return if (childBlocks?.isNotEmpty() == true) {
        zipChildStyles(spacingList, dimensionList, backgroundList, borderList, containerList, childBlocks.size)
    } else null
}

/**
 * Every list is built from the same child blocks, so count matches their sizes; getOrNull still
 * turns a null or short list into null inputs. Each index builds two ModifierProperties, one from
 * the default blocks and one from the pressed blocks.
 */
private fun zipChildStyles(
    spacingList: ImmutableList<BasicStateStylingBlock<SpacingStylingProperties?>>?,
    dimensionList: ImmutableList<BasicStateStylingBlock<DimensionStylingProperties?>>?,
    backgroundList: ImmutableList<BasicStateStylingBlock<BackgroundStyle?>>?,
    borderList: ImmutableList<BasicStateStylingBlock<BorderStylingProperties?>>?,
    containerList: ImmutableList<BasicStateStylingBlock<ContainerStyle?>>?,
    count: Int
): ImmutableList<StylePair<ModifierProperties>> {
    return List(count) { index ->
        val default = buildComponentStyle(
            spacing = spacingList?.getOrNull(index)?.default,
            dimension = dimensionList?.getOrNull(index)?.default,
            background = backgroundList?.getOrNull(index)?.default,
            border = borderList?.getOrNull(index)?.default,
            container = containerList?.getOrNull(index)?.default
        )
        val pressed = buildComponentStyle(
            spacing = spacingList?.getOrNull(index)?.pressed,
            dimension = dimensionList?.getOrNull(index)?.pressed,
            background = backgroundList?.getOrNull(index)?.pressed,
            border = borderList?.getOrNull(index)?.pressed,
            container = containerList?.getOrNull(index)?.pressed
        )
        StylePair(default, pressed)
    }.toImmutableList()
}

/**
 * Mirrors zipChildStyles for flex settings, pairing each child's default and pressed flex style
 * with the container style of the same state.
 */
private fun zipChildPairs(
    flexList: ImmutableList<BasicStateStylingBlock<FlexChildStyle?>>?,
    containerList: ImmutableList<BasicStateStylingBlock<ContainerStyle?>>?,
    count: Int
): ImmutableList<StylePair<FlexItemSpec>> {
    return List(count) { index ->
        val default = mapFlexChild(
            flexChild = flexList?.getOrNull(index)?.default,
            container = containerList?.getOrNull(index)?.default
        )
        val pressed = mapFlexChild(
            flexChild = flexList?.getOrNull(index)?.pressed,
            container = containerList?.getOrNull(index)?.pressed
        )
        StylePair(default, pressed)
    }.toImmutableList()
}
