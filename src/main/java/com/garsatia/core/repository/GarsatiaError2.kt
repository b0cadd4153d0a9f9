/*
 * Holds a fixed error code, message and details and turns them into ErrorMetadata; subclasses can
 * pass an extra fourth argument, which is dropped.
 */
package com.garsatia.core.repository

import com.garsatia.core.model.ErrorMetadata
import com.garsatia.core.util.stackTraceAnalysis.StackTraceFormatter

internal abstract class GarsatiaError2(
    private val errorCode: Int,
    private val errorMessage: String,
    private val errorDetails: String
) {
    /** The form the Java singletons call; the last argument is unused. */
    constructor(errorCode: Int, errorMessage: String, errorDetails: String, marker: Any?) : this(errorCode, errorMessage, errorDetails)

    /**
     * Builds a new ErrorMetadata on each call, so the trace is taken when this runs, not when the
     * error was created.
     */
    fun toErrorMetadata(): ErrorMetadata =
        ErrorMetadata(
            errorCode,
            errorMessage,
            errorDetails,
            trace = StackTraceFormatter.traceFor("garsatia")
       )

    companion object {

    }
}
