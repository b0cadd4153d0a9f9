package com.garsatia.core.util.networkingInterceptors

import okhttp3.Interceptor
import okhttp3.Response
import com.garsatia.core.util.logging.AppLogger

/**
 * An interceptor that proceeds with the request, logs the response and returns it.
 */
open class ResponseLoggingInterceptor : Interceptor {
    /**
     * Proceeds with the request and returns its response.
     *
     * @param chain The interceptor chain for the current request.
     * @return The response from the next interceptor in the chain.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // The log runs after the rest of the chain has returned, and the same response object is
        // then handed back to the caller.
        AppLogger.debug("ResponseLoggingInterceptor", response.toString())
        return response
    }
}
