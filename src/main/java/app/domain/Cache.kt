/*
 * Ties a streamed experience to cached state. observeExperience gives a Flow of responses, and
 * getCachedExperience reads one without suspending. The remaining suspend calls save or restore
 * view states keyed by view name, attributes and cache config.
 */
package app.domain

import app.config.PartnerCacheConfig
import com.raltetia.core.models.ExperiencesViewState
import com.raltetia.core.models.PluginViewState
import kotlinx.coroutines.flow.Flow
import network.model.ExperienceResponse2

/** The experience source (POST v1/experiences) and its cache; ExperienceRepository implements it. */
interface Cache {
    /**
     * Cold or hot depends on the implementation; callers collect it for each new response.
     */
    fun observeExperience(
        viewName: String,
        attributes: Map<String, String>?,
        cacheConfig: PartnerCacheConfig?,
        colorMode: String,
    ): Flow<ExperienceResponse2>

    /**
     * Not suspending, so it can be read from UI code; null means no response is held.
     */
    fun getCachedExperience(): ExperienceResponse2?

    suspend fun saveViewState(state: ExperiencesViewState)

    /**
     * Returns the view state for these keys, or null.
     */
    suspend fun writeExperience(
        experienceViewName: String,
        experienceAttributes: Map<String, String>?,
        experienceCacheConfig: PartnerCacheConfig?,
    ): ExperiencesViewState?

    suspend fun savePluginState(
        experienceViewName: String,
        experienceAttributes: Map<String, String>?,
        experienceCacheConfig: PartnerCacheConfig?,
        state: PluginViewState,
    )

    /**
     * The Boolean says whether the cache was loaded.
     */
    suspend fun loadFromCache(
        experienceViewName: String,
        experienceAttributes: Map<String, String>?,
        experienceCacheConfig: PartnerCacheConfig?,
    ): Boolean

    /**
     * fileName is nullable; the result is the plugin view state, or null.
     */
    suspend fun cacheExperience(
        experienceViewName: String,
        attributes: Map<String, String>?,
        cacheConfig: PartnerCacheConfig?,
        fileName: String?,
    ): PluginViewState?
}
