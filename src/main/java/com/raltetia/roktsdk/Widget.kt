package com.raltetia.roktsdk

import Bg.a_2
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.raltetia.roktux.ThemeMode
import theme.ColorMode

private fun Int.dpToPx(context: Context): Int {
    return a_2.d(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            context.resources.displayMetrics
        )
    )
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
