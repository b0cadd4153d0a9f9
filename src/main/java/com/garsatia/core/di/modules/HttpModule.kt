/*
 * Provider methods that chain into one HTTP stack: the disk cache and two interceptors feed the
 * OkHttp client, which feeds the Retrofit client. retrofitClient sits in the companion so another
 * module can build the same client. It reads GarsatiaSDK.serverUrl when called, so the URL must be
 * set first.
 */
package com.garsatia.core.di.modules

import android.app.Application
import com.garsatia.core.GarsatiaSDK
import com.garsatia.core.util.encoderdecoder.JsonSettings
import com.garsatia.core.util.networkingInterceptors.HeaderInterceptor
import com.garsatia.core.util.networkingInterceptors.ResponseLoggingInterceptor
import com.garsatia.core.util.retrofit.RetrofitClient
import com.garsatia.core.util.retrofit.RetrofitWrapper
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.io.File

/** The SDK component's HTTP stack: a small response cache, the JSON headers, response logging and Retrofit. */
class HttpModule {
    fun provideHttpCache(application: Application): Cache = Cache(File(application.cacheDir, "garsatia_http"), CACHE_SIZE)

    fun provideAuthInterceptor(): Interceptor = HeaderInterceptor()

    fun provideLoggingInterceptor(): Interceptor = ResponseLoggingInterceptor()

    /**
     * Both interceptors share the type Interceptor, so callers must pass each in its named slot;
     * auth is added before logging, so the logger sees requests after the header interceptor has
     * run.
     */
    fun provideOkHttpClient(application: Application, cache: Cache, logging: Interceptor, auth: Interceptor): OkHttpClient =
        OkHttpClient.Builder().cache(cache).addInterceptor(auth).addInterceptor(logging).build()

    /** The String the component hands in is its API key; the server's address is [GarsatiaSDK.serverUrl]. */
    fun provideRetrofitClient(okHttpClient: OkHttpClient, apiKey: String): RetrofitClient = retrofitClient(okHttpClient)

    companion object {
        // One MiB: 1024 × 1024 = 1,048,576 bytes.
        private const val CACHE_SIZE = 1024L * 1024L

        /** Retrofit on [GarsatiaSDK.serverUrl], with JSON bodies. */
        fun retrofitClient(okHttpClient: OkHttpClient): RetrofitClient {
            // An unset URL throws IllegalStateException with this message instead of building a
            // client.
            val url = checkNotNull(GarsatiaSDK.serverUrl) { "GarsatiaSDK.serverUrl is not set" }
            return RetrofitWrapper(
                Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .addConverterFactory(JsonSettings.defaultJson().asConverterFactory("application/json".toMediaType()))
                    .build(),
            )
        }
    }
}
