package com.garsatia.core.di.modules

import com.garsatia.core.repository.remote.ReportApi
import com.garsatia.core.repository.remote.ReportRemoteClient
import com.garsatia.core.util.coroutines.CoroutineContextProvider
import com.garsatia.core.util.coroutines.CoroutineContextSource
import com.garsatia.core.util.networkingInterceptors.HeaderInterceptor
import com.garsatia.core.util.networkingInterceptors.ResponseLoggingInterceptor
import com.garsatia.core.util.retrofit.RetrofitClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/** The worker component's HTTP stack (no cache), its API and its dispatcher. */
class NetworkModule {
    fun getAuthInterceptor(): Interceptor = HeaderInterceptor()

    fun getLoggingInterceptor(): Interceptor = ResponseLoggingInterceptor()

    /**
     * OkHttp runs interceptors in the order added: the logging one sees each request only after
     * HeaderInterceptor has handled it, and sees each response before HeaderInterceptor does. No
     * cache is set on this builder.
     */
    fun provideOkHttpClient(logging: Interceptor, auth: Interceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(auth).addInterceptor(logging).build()

    /** The String the component hands in is its API key; the server's address is the SDK's setting. */
    fun provideRetrofitClient(okHttpClient: OkHttpClient, apiKey: String): RetrofitClient =
        HttpModule.retrofitClient(okHttpClient)

    fun provideApiService(retrofitClient: RetrofitClient): ReportApi = ReportRemoteClient(retrofitClient)

    fun getCoroutineDispatchers(): CoroutineContextSource = CoroutineContextProvider()
}
