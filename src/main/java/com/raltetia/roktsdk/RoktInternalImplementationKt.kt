/*
 * Converts a CacheConfig into a PartnerCacheConfig: a duration of 60 stays 60, while 0 or 7200
 * becomes 5400, and null cache attributes become an empty map. Also declares private base URLs for
 * stage, production and demo, plus two default name constants.
 */
package com.raltetia.roktsdk

import app.config.PartnerCacheConfig

private const val API_BASE_URL_STAGE = "https://mobile-api.stage.raltetia.com"
private const val API_BASE_URL_PROD = "https://mobile-api.raltetia.com"
private const val API_BASE_URL_DEMO = "https://mobile-api-demo.raltetia.com"
private const val DEFAULT_VIEW_NAME = "DEFAULT_VIEW_NAME"
private const val DEFAULT_ROKT_INIT_EVENT = "DEFAULT_ROKT_INIT_EVENT"

// Durations outside 1..5400 seconds fall back to 5400 seconds.
fun CacheConfig.toPartnerCacheConfig(): PartnerCacheConfig =
    PartnerCacheConfig(
        cacheDuration = this.cacheDurationInSeconds.takeIf { it in 1..5400 } ?: 5400L,
        cacheAttributes = this.cacheAttributes ?: mapOf(),
    )
