package util

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * roktDateFormat builds a new SimpleDateFormat on every read, so no two threads ever share one
 * instance.
 */
object RoktFormats {
    /** ISO-8601 in UTC with milliseconds, the clientTimeStamp format. */
    val roktDateFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun formatError(e: Throwable): String = e.stackTraceToString()
}
