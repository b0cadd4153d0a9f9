package com.garsatia.core.util.networkingInterceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that adds common HTTP headers to every request.
 * Ensures all requests have proper Content-Type and Accept headers.
 */
open class HeaderInterceptor : Interceptor {
    /**
     * Intercepts requests to add headers.
     * Adds application/json headers to all requests.
     *
     * @param chain The interceptor chain for the current request.
     * @return The response from the next interceptor in the chain.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        // Both headers are set on a copy built from the incoming request, which stays unchanged;
        // the copy is what gets sent down the chain.
        builder
            .header("Content-Type", "application/json;charset=UTF-8")
            .header("Accept", "application/json;charset=UTF-8")

        // Only the rebuilt request is passed on, so every later interceptor sees the added
        // headers.
        return chain.proceed(builder.build())
    }

    companion object {
        private val tag = HeaderInterceptor::class.java.canonicalName
    }
}
