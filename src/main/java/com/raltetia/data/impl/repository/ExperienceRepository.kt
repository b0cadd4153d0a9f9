/*
 * Fetches a page's layout from a local cache or from the network, maps it to an experience, and
 * saves view and plugin state back to the cache. observeExperience is the main path. It reads the
 * cache only when caching is allowed. Otherwise it sends a layout request built from the
 * attributes, colour mode, privacy choices, real-time events and session id. It then records the
 * mapped response, page, attributes and cache config in fields. saveViewState depends on those
 * fields, so it does nothing until observeExperience or cacheExperience has run. loadFromCache
 * writes the last network response to the cache and stamps the time that isCacheExpired later
 * checks.
 */
package com.raltetia.data.impl.repository

import app.data.NetworkClient
import app.data.Serializer
import com.raltetia.core.models.ExperiencesViewState
import com.raltetia.core.models.PluginViewState
import app.domain.Cache
import app.domain.TimingsRepository
import app.font.FontDownloader
import app.font.FontStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.api.LayoutRequest
import network.api.PrivacyControl
import network.model.ExperienceResponse
import network.model.ExperienceResponse2
import network.model.toExperience
import app.config.LocalCache
import app.config.PartnerCacheConfig

/**
 * Repository that handles experiences and caching.
 */
class ExperienceRepository internal constructor(
    private val ioDispatcher: CoroutineDispatcher,
    private val datasource: NetworkClient,
    private val cacheDataSource: Serializer,
    private val sessionStore: SessionStore,
    private val realTimeEventStore: PlacementDataSource,
    private val timingsRepository: TimingsRepository,
    private val sdkConfig: LocalCache,
    private val preferenceUtil: FontDownloader,
    private val timeProvider: FontStorage,
) : Cache {
    /**
     * Raw response from the last network fetch in observeExperience, reset to null on a cache hit,
     * so loadFromCache only persists responses that came from the network.
     */
    private var experience: ExperienceResponse? = null
    /**
     * Mapped result of the last observeExperience run, whether it came from the cache or the
     * network; getCachedExperience returns it.
     */
    private var experienceResponse: ExperienceResponse2? = null

    // Cache-related state
    private var lastPageId: String? = null
    /**
     * Set by observeExperience and cacheExperience, and read by saveViewState to decide which page
     * and attributes to save under.
     */
    private var lastAttributes: Map<String, String>? = null
    private var partnerCacheConfig: PartnerCacheConfig? = null

    /**
     * Checks if the SDK cache is enabled.
     */
    private fun isCacheEnabled(): Boolean {
        // Every cache read and write in this class checks this feature flag first.
        return sdkConfig.isFeatureEnabled("mobile-sdk-use-sdk-cache")
    }

    /**
     * Checks if the cache has expired based on the configured duration.
     */
    private fun isCacheExpired(config: PartnerCacheConfig): Boolean {
        val lastTimestamp = preferenceUtil.getLong(KEY_CACHE_TIMESTAMP)
        val now = timeProvider.currentTimeMillis()
        // The comparison is strict: with a duration of 300 s, a timestamp stored exactly 300000 ms
        // ago still counts as fresh, and one stored 300001 ms ago is expired.
        return (now - lastTimestamp) > (config.cacheDurationSeconds() * MILLIS_PER_SECOND)
    }

    companion object {
        private const val KEY_CACHE_TIMESTAMP = "sdk_cache_timestamp"
        private const val MILLIS_PER_SECOND = 1000
    }

    override fun getCachedExperience(): ExperienceResponse2? = experienceResponse

    /**
     * Saves the current view state to the cache.
     */
    override suspend fun saveViewState(state: ExperiencesViewState) {
        // Returns silently when caching is off, or when no page has been recorded yet by
        // observeExperience or cacheExperience.
        if (partnerCacheConfig == null || !isCacheEnabled()) return
        val pageId = lastPageId ?: return
        val attrs = lastAttributes.toAttributes()
        val options = partnerCacheConfig?.attributes() ?: emptyMap()
        cacheDataSource.saveExperiencesViewState(pageId, attrs, options, state)
    }

    /**
     * Delegates to the cache data source when caching is enabled.
     */
    override suspend fun writeExperience(
        experienceViewName: String,
        experienceAttributes: Map<String, String>?,
        experienceCacheConfig: PartnerCacheConfig?
    ): ExperiencesViewState? {
        // Reads the saved view state for this page, attributes and cache options; returns null
        // when caching is off or no config is given.
        if (experienceCacheConfig == null || !isCacheEnabled()) return null
        val attrs = experienceAttributes.toAttributes()
        val options = experienceCacheConfig.attributes()
        return cacheDataSource.loadExperiencesViewState(experienceViewName, attrs, options)
    }

    /**
     * Saves plugin view state to the cache.
     */
    override suspend fun savePluginState(
        experienceViewName: String,
        experienceAttributes: Map<String, String>?,
        experienceCacheConfig: PartnerCacheConfig?,
        state: PluginViewState
    ) {
        // Does nothing when caching is off or no config is given.
        if (experienceCacheConfig == null || !isCacheEnabled()) return
        val attrs = experienceAttributes.toAttributes()
        val options = experienceCacheConfig.attributes()
        cacheDataSource.savePluginViewState(experienceViewName, attrs, options, state)
    }

    override fun observeExperience(
        viewName: String,
        attributes: Map<String, String>?,
        cacheConfig: PartnerCacheConfig?,
        colorMode: String,
    ): Flow<ExperienceResponse2> =
        flow {
            // Null when there are no attributes or none of the four privacy keys holds a strict
            // boolean.
            val privacyControl = attributes?.toPrivacy()
            attributes?.toTimestamp()?.let { timingsRepository.recordDuration(it) }

            // Try to read from cache first
            val cachedResponse = if (cacheConfig == null || !isCacheEnabled() || isCacheExpired(cacheConfig)) {
                null
            } else {
                val attrs = attributes.toAttributes()
                val options = cacheConfig.attributes()
                cacheDataSource.loadExperienceRequest(viewName, attrs, options)
            }

            // On a cache hit, `experience` is cleared so that loadFromCache cannot rewrite the
            // cache from an older network response.
            val response = cachedResponse?.also {
                experience = null
                it.experienceTypeHeader = "layouts"
                it.fromCache = true
            } ?: run {
                // The colour mode is added to the attributes, so {"a":"1"} with "dark" becomes
                // {"a":"1","colorMode":"dark"}. The raw response is kept in `experience` for
                // loadFromCache.
                datasource.getLayout(
                    LayoutRequest(
                        pageIdentifier = viewName,
                        attributes = attributes.toAttributes().toPluginsMap(colorMode),
                        privacyControl = privacyControl,
                        realTimeEvents = realTimeEventStore.buildBatch(),
                    ),
                    sessionStore.getSessionId()
                ).also { experience = it }
            }
            experienceResponse  = response.toExperience()
            lastPageId = viewName
            // A null attribute map is recorded as an empty one.
            lastAttributes = attributes.toAttributes()
            partnerCacheConfig = cacheConfig
            // The session id returned in the response becomes the stored session id for the next
            // request.
            sessionStore.updateSessionId(experienceResponse!!.sessionId)
            // Real-time event data is replaced only when the response carries some.
            experienceResponse?.eventData?.let(realTimeEventStore::replaceEventData)
            emit(
                experienceResponse!!  // Safe: just created above
            )
        }.flowOn(ioDispatcher)

    override suspend fun loadFromCache(
        experienceViewName: String,
        experienceAttributes: Map<String, String>?,
        experienceCacheConfig: PartnerCacheConfig?
    ): Boolean {
        // Requires a network response from an earlier observeExperience; after a cache hit it
        // returns false.
        if (experience == null || experienceCacheConfig == null || !isCacheEnabled()) return false

        cacheDataSource.clearCache()
        val exp = experience ?: return false
        val attrs = experienceAttributes.toAttributes()
        val options = experienceCacheConfig.attributes()
        val saved = cacheDataSource.saveExperiences(experienceViewName, attrs, options, exp)
        // The timestamp advances only on a successful save, so a failed save keeps the old expiry
        // time, yet the method still returns true.
        if (saved) {
            preferenceUtil.putLong(KEY_CACHE_TIMESTAMP, timeProvider.currentTimeMillis())
        }
        return true
    }

    override suspend fun cacheExperience(
        experienceViewName: String,
        attributes: Map<String, String>?,
        cacheConfig: PartnerCacheConfig?,
        fileName: String?
    ): PluginViewState? {
        if (cacheConfig == null || !isCacheEnabled()) return null
        // Records the page so that a later saveViewState writes under it.
        lastPageId = experienceViewName
        lastAttributes = attributes.toAttributes()
        partnerCacheConfig = cacheConfig
        val attrs = attributes.toAttributes()
        val options = cacheConfig.attributes()
        // With no file name, nothing is read and null is returned.
        return fileName?.let { cacheDataSource.loadPluginViewState(experienceViewName, attrs, options, it) }
    }
}

/**
 * Because the map `+` operator replaces existing keys, a host attribute with this key is
 * overwritten by the device colour mode.
 */
private const val KEY_COLOR_MODE = "colorMode"

/** The attributes sent and cached; a missing map is an empty one. */
private fun Map<String, String>?.toAttributes(): Map<String, String> = this ?: emptyMap()

/** The request's attributes: the host's, with the device colour mode added. */
private fun Map<String, String>.toPluginsMap(colorMode: String): Map<String, String> = this + (KEY_COLOR_MODE to colorMode)

/** The privacy choices the host passes as attributes ("true"/"false"), or null when it passes none. */
private fun Map<String, String>.toPrivacy(): PrivacyControl? {
    // toBooleanStrictOrNull accepts only exactly "true" or "false"; values like "TRUE" or "yes"
    // become null.
    val noFunctional = this["noFunctional"]?.toBooleanStrictOrNull()
    val noTargeting = this["noTargeting"]?.toBooleanStrictOrNull()
    val doNotShareOrSell = this["doNotShareOrSell"]?.toBooleanStrictOrNull()
    val gpcEnabled = this["gpcEnabled"]?.toBooleanStrictOrNull()
    // For example, {"noTargeting":"true"} yields PrivacyControl(null, true, null, null), while a
    // map with none of the keys yields null.
    if (listOf(noFunctional, noTargeting, doNotShareOrSell, gpcEnabled).all { it == null }) return null
    return PrivacyControl(noFunctional, noTargeting, doNotShareOrSell, gpcEnabled)
}

/** The time the host started the page (epoch ms, attribute "initiatorTimestamp"), if it passes one. */
private fun Map<String, String>.toTimestamp(): Long? = this["initiatorTimestamp"]?.toLongOrNull()
