package com.raltetia.roktsdk.internal.di.singleton

import android.app.Application
import app.lookup.DependencyLocator
import app.lookup.Module
import com.raltetia.roktsdk.internal.api.RoktAPI
import okhttp3.OkHttpClient
import com.raltetia.roktsdk.RoktLegacy
import com.raltetia.roktsdk.internal.util.Logger
import okhttp3.Interceptor
import okhttp3.Response

/** What the legacy SDK tells the server about the app (RequestHeaderInterceptor). */
internal data class RoktAppConfig(
    val application: Application,
    val roktTagId: String,
    val appVersion: String,
    val frameworkType: RoktLegacy.SdkFrameworkType,
    val allowLimitedTracking: Boolean = false,
)

/** The legacy SDK's graph: AppModule over the server's base URL. */
internal class ApplicationComponent(baseUrl: String, appConfig: RoktAppConfig) :
    DependencyLocator(listOf(AppModule(baseUrl, appConfig), ApiModule()))

/** The server API the request handlers use, over AppModule's client and base URL. */
internal class ApiModule : Module() {
    init {
        // Built from the OkHttpClient and the String named "BaseUrl" that AppModule provides.
        provideModuleScoped { RoktAPI(get<OkHttpClient>(), get<String>("BaseUrl"), AppModule.gson) }
    }
}

/** Adds the legacy SDK's headers to each request. */
internal class RequestHeaderInterceptor(private val logger: Logger, private val module: AppModule) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The config is read on every request, so a replaced module.appConfig applies from the
        // next request on.
        val config = module.appConfig
        // header() replaces any value of the same name already on the request, unlike addHeader.
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("rokt-os-type", "Android")
            .header("rokt-tag-id", config.roktTagId)
            .header("rokt-package-name", config.application.packageName)
            .header("rokt-package-version", config.appVersion)
            .header("rokt-sdk-framework-type", config.frameworkType.javaClass.simpleName)
            .build()
        // Only the method and URL are logged, not headers or body.
        logger.logDebug("Rokt", "${request.method} ${request.url}")
        return chain.proceed(request)
    }
}
