/*
 * Collects the current thread's stack frames whose class name contains a given text and formats
 * them as " at " lines.
 */
package com.garsatia.core.util.stackTraceAnalysis

internal object StackTraceFormatter {

    private fun filterStackTrace(tag: String): String {
        val filtered = mutableListOf<StackTraceElement>()
        Thread.currentThread()
            .stackTrace
            .filter { it.className.contains(tag) }
            .forEach { filtered.add(it) }
        // With no matching frames the result is just the prefix, a newline followed by " at ".
        return filtered.formatStackTrace()
    }

    fun traceFor(tag: String): String = filterStackTrace(tag)

    private fun List<StackTraceElement>.formatStackTrace(): String =
        joinToString(separator = "\n at ", prefix = "\n at ") { item ->
            item.toString()
        }
}
