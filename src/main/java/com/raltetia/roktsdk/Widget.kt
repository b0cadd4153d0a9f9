package com.raltetia.roktsdk

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.util.AttributeSet
import app.config.ColorModeConfig
import app.config.PartnerCacheConfig
import kotlin.math.roundToInt
import com.raltetia.roktux.ThemeMode
import ui.theme.ColorMode

private fun Int.dpToPx(context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        context.resources.displayMetrics
    ).roundToInt()
}

/**
 * Remeasures with the current width fixed and the height unbounded, then lays out at the old
 * bounds, so the new measured height does not move the view until the next layout.
 */
internal fun View.measureUnspecifiedAndLayout(){
    measure(
        View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.UNSPECIFIED)
    )
    layout(left, top, right, bottom)
}

/**
 * Uses system density and truncates, e.g. 100 px at density 2.625 gives 38 dp.
 */
internal fun Int.pxToDp(): Int {
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}
/**
 * Extension function to convert margins provided in DP and set them in the layout params.
 * Does nothing unless the view's layout params are MarginLayoutParams.
 */
fun View.setMarginDp(start: Int, top: Int, end: Int, bottom: Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        marginStart = start.dpToPx(context)
        topMargin = top.dpToPx(context)
        marginEnd = end.dpToPx(context)
        bottomMargin = bottom.dpToPx(context)
        // Reassigning the params makes the view pick up the changed margins.
        this@setMarginDp.layoutParams = this
    }
}

/**
 * A null or unlisted color mode falls back to the system theme.
 */
fun transformColorMode(colorMode: ColorMode?): ThemeMode = when (colorMode) {
    ColorMode.LIGHT -> ThemeMode.LIGHT
    ColorMode.DARK  -> ThemeMode.DARK
    else            -> ThemeMode.SYSTEM
}

/**
 * The placeholder a host puts in its layout for an embedded placement. A "placements" response
 * shows the legacy widget here (addView, widget); a "layouts" response hands this placeholder its
 * execute and plugin (addViewV2), which the layout screen (RoktScreen, the rendering work) shows.
 */
class Widget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val widget: WidgetLegacy by lazy { WidgetLegacy(context) }

    /** The execute and plugin shown here, once a layout was added. */
    internal var partnerDataInfo: PartnerDataInfo? = null
        private set
    internal var pluginId: String? = null
        private set

    fun addView(frameworkType: Rokt.SdkFrameworkType) {
        removeAllViews()
        (widget.parent as? ViewGroup)?.removeView(widget)
        addView(widget)
    }

    fun addViewV2(
        viewName: String,
        executeId: String,
        pluginId: String,
        placeholderName: String,
        viewAttributes: Map<String, String>?,
        timeStampedViewName: String?,
        edgeToEdgeDisplay: ColorModeConfig?,
        cacheConfig: PartnerCacheConfig?,
        frameworkType: Rokt.SdkFrameworkType,
    ) {
        val info = PartnerDataInfo(
            executeId = executeId,
            viewName = viewName,
            attributes = viewAttributes?.toMutableMap(),
            timeStampedViewName = timeStampedViewName,
            partnerAppConfigMode = edgeToEdgeDisplay,
            partnerCacheConfig = cacheConfig,
        )
        partnerDataInfo = info
        this.pluginId = pluginId
        removeAllViews()
    }
}
