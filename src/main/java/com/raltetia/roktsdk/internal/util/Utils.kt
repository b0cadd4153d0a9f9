/*
 * Provides small Android helpers for the legacy views: debug logging, private file saving, URL
 * opening, error reporting and theme-aware styling. The styling functions take colours as maps
 * keyed 0 for light and 1 for dark and resolve them with colorFor against the current night mode.
 * Any unparsable colour goes to ViewErrorHandler, which posts a VIEW diagnostic, and the view
 * keeps its existing style. Sizes in dp are converted to pixels with the screen density.
 */
package com.raltetia.roktsdk.internal.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler
import com.raltetia.roktsdk.internal.viewdata.BoundingBox
import com.raltetia.roktsdk.internal.viewdata.TextViewData
import com.raltetia.roktsdk.setMarginDp
import java.io.InputStream
import kotlin.math.roundToInt
import okhttp3.Interceptor

internal class Logger(private val debugBuild: Boolean) {
    /**
     * Starts from the build flag but can be switched at runtime; logDebug checks it on each call.
     */
    var enabled: Boolean = debugBuild

    fun logDebug(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }
}

internal class TimeProvider {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}

internal class AssetUtil {
    /**
     * Returns false instead of throwing when reading or writing fails. use closes both streams,
     * and the private file replaces any file of the same name.
     */
    fun save(context: Context, name: String, stream: InputStream): Boolean =
        runCatching { stream.use { input -> context.openFileOutput(name, Context.MODE_PRIVATE).use { input.copyTo(it) } } }.isSuccess
}

internal interface DebugUtils {
    val isDebugBuild: Boolean
    fun getNetworkInterceptors(): List<Interceptor>
}

internal class DebugUtilsImpl : DebugUtils {
    override val isDebugBuild: Boolean = false
    override fun getNetworkInterceptors(): List<Interceptor> = emptyList()
}

/** The fonts the host and init handed over (post script name to file path) for the legacy views. */
internal class FontManager(private val context: Context, private val assetUtil: AssetUtil) {
    val fontMap = mutableMapOf<String, String>()
}

/** Opens a response option's or footer link's URL in the browser. */
internal class NavigationManager(private val activity: Activity, private val logger: Logger, private val executeId: String) {
    /**
     * An unhandled URL makes startActivity throw; that failure is logged with the execute id and
     * returned as false.
     */
    fun openUrl(url: String): Boolean = runCatching {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }.onFailure { logger.logDebug("Rokt", "cannot open $url for $executeId") }.isSuccess
}

/** Reports a view that could not be styled (a bad colour) as a diagnostic, and goes on. */
internal class ViewErrorHandler(private val diagnosticsRequestHandler: DiagnosticsRequestHandler, private val sessionId: String) {
    fun handleError(e: Throwable) = diagnosticsRequestHandler.postDiagnostics("VIEW", e.stackTraceToString(), sessionId)
}

/**
 * Rounds to whole pixels; for example, 8 dp at density 2.0 gives 16 px.
 */
private fun Int.dp(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).roundToInt()

/**
 * Only an explicit night mode counts as dark; undefined or not-night is light.
 */
private fun isDark(context: Context) =
    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/** The colour for the current theme: key 1 dark, key 0 light; null when none or unparsable. */
internal fun Map<Int, String>?.colorFor(context: Context, errorHandler: ViewErrorHandler): Int? {
    // Dark mode falls back to the key-0 colour when key 1 is missing. A null map returns null
    // without reporting.
    val value = this?.get(if (isDark(context)) 1 else 0) ?: this?.get(0) ?: return null
    // An unparsable string makes parseColor throw; the error is reported and null returned, so
    // callers skip setting that colour.
    return runCatching { Color.parseColor(value) }.onFailure { errorHandler.handleError(it) }.getOrNull()
}

internal fun TextView.setTextViewData(data: TextViewData, errorHandler: ViewErrorHandler) {
    text = data.text
    data.textColor.colorFor(context, errorHandler)?.let { setTextColor(it) }
    // TextView.setTextSize with a single float takes scaled pixels (sp).
    data.textSize?.let { textSize = it }
}

/**
 * Relative padding, so start and end swap in right-to-left layouts.
 */
internal fun View.setPaddingDp(box: BoundingBox) =
    setPaddingRelative(box.start.dp(context), box.top.dp(context), box.end.dp(context), box.bottom.dp(context))

internal fun View.setMarginDp(box: BoundingBox) = setMarginDp(box.start, box.top, box.end, box.bottom)

internal fun View.setBackgroundColorMap(color: Map<Int, String>?, errorHandler: ViewErrorHandler) {
    color.colorFor(context, errorHandler)?.let { setBackgroundColor(it) }
}

/**
 * A border width of zero and no border colour mean no stroke is drawn.
 */
internal fun View.setBackgroundColorMapRounded(color: Map<Int, String>?, radius: Int, errorHandler: ViewErrorHandler) =
    setBackgroundColorMapWithBorderAndCorner(color, radius.toFloat(), 0, null, errorHandler)

internal fun View.setBackgroundColorMapWithBorderAndCorner(
    color: Map<Int, String>?,
    cornerRadius: Float,
    borderThickness: Int,
    borderColor: Map<Int, String>?,
    errorHandler: ViewErrorHandler,
) {
    // Replaces any existing background. The corner radius is truncated to whole dp before
    // conversion, so 4.7 becomes 4 dp, and a stroke is added only when borderColor resolves.
    background = GradientDrawable().apply {
        color.colorFor(context, errorHandler)?.let { setColor(it) }
        this.cornerRadius = cornerRadius.toInt().dp(context).toFloat()
        borderColor.colorFor(context, errorHandler)?.let { setStroke(borderThickness.dp(context), it) }
    }
}
