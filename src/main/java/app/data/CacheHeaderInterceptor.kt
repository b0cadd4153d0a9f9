package app.data

import okhttp3.Interceptor
import okhttp3.Response
import ui.theme.AppConfig
import util.Utils

class CacheHeaderInterceptor(
    private val appConfig: AppConfig,
    private val locale: String,
) : Interceptor {
    /**
     * Every outgoing request gets the same fixed set of values, taken from appConfig and locale.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request =
            chain.request().newBuilder().apply {
                a("Accept", "application/json")
                a("Content-Type", "application/json")
                a("rokt-sdk-version", appConfig.sdkVersion)
                a("rokt-layout-schema-version", appConfig.layoutSchemaVersion)
                a("rokt-os-type", "Android")
                a("rokt-os-version", appConfig.osVersion)
                a("rokt-device-model", Utils.toHeaderValue(appConfig.deviceModel))
                a("rokt-package-name", appConfig.packageName)
                a("rokt-package-version", Utils.toHeaderValue(appConfig.packageVersion))
                a("rokt-tag-id", appConfig.tagId)
                a("rokt-sdk-framework-type", appConfig.sdkFrameworkType)
                // These two calls are skipped when the mParticle versions are null, so their names
                // are absent rather than empty.
                appConfig.mParticleSdkVersion?.let { a("rokt-mparticle-sdk-version", it) }
                appConfig.mParticleKitVersion?.let { a("rokt-mparticle-kit-version", it) }
                // locale is fixed when the interceptor is built and is not re-read per request.
                a("rokt-ui-locale", locale)
            }.build()
        return chain.proceed(request)
    }
}
