/*
 * Adds JSON content headers and SDK, app and device identification headers to each outgoing OkHttp
 * request, then passes the rebuilt request down the chain.
 */
package app.data

import okhttp3.Interceptor
import okhttp3.Response
import app.config.AppConfig
import util.Utils

class CacheHeaderInterceptor(
    private val appConfig: AppConfig,
    private val locale: String,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request =
            chain.request().newBuilder().apply {
                header("Accept", "application/json")
                header("Content-Type", "application/json")
                header("rokt-sdk-version", appConfig.sdkVersion)
                header("rokt-layout-schema-version", appConfig.layoutSchemaVersion)
                header("rokt-os-type", "Android")
                header("rokt-os-version", appConfig.osVersion)
                // Device model and package version pass through Utils.toHeaderValue, while the
                // other config values are sent as they are.
                header("rokt-device-model", Utils.toHeaderValue(appConfig.deviceModel))
                header("rokt-package-name", appConfig.packageName)
                header("rokt-package-version", Utils.toHeaderValue(appConfig.packageVersion))
                header("rokt-tag-id", appConfig.roktTagId)
                header("rokt-sdk-framework-type", appConfig.sdkFrameworkType)
                // These two optional headers are added only when their config values are non-null,
                // and every other header is always set.
                appConfig.mParticleSdkVersion?.let { header("rokt-mparticle-sdk-version", it) }
                appConfig.mParticleKitVersion?.let { header("rokt-mparticle-kit-version", it) }
                // The locale is fixed when the interceptor is built, so a new locale needs a new
                // interceptor instance.
                header("rokt-ui-locale", locale)
            }.build()
        return chain.proceed(request)
    }
}
