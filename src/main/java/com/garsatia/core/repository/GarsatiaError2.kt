package com.garsatia.core.repository

import com.garsatia.core.model.ErrorMetadata
import com.garsatia.core.util.stackTraceAnalysis.StackTraceFormatter

internal sealed class GarsatiaError2(
    private val errorCode: Int,
    private val errorMessage: String,
    private val errorDetails: String
) {

    /**
     * The trace is captured when this is called, not when the error is built.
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
