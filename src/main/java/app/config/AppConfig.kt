package app.config

/** What the SDK tells the server about the app and device (CacheHeaderInterceptor headers). */
data class AppConfig(
    val packageName: String,
    val packageVersion: String,
    val roktTagId: String,
    val sdkFrameworkType: String,
    val mParticleSdkVersion: String?,
    val mParticleKitVersion: String?,
    val osVersion: String,
    val sdkVersion: String,
    val layoutSchemaVersion: String,
    val deviceModel: String,
)
