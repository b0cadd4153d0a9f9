/*
 * Persists experience responses and view states as JSON files through CacheDataService. Each file
 * name is built from the account id, a hash of the request maps and, for plugin state, the plugin
 * id. Each method keys by attributes when that map is non-empty and by identifier otherwise, so a
 * save and its load must receive the same maps to reach the same file. Loads return null when the
 * file is missing or cannot be decoded.
 */
package app.data

import com.raltetia.core.models.ExperiencesViewState
import com.raltetia.core.models.PluginViewState
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import network.model.ExperienceResponse
import util.Utils

class CacheRepository(
    private val cacheDataService: CacheDataService,
    private val json: Json,
) : Serializer {
    /**
     * Attributes enter the name only through Utils.hashOf, so account "a1" gives
     * experiences_a1_<hash>.json.
     */
    private fun experiencesKey(
        accountId: String,
        attributes: Map<String, String>,
    ): String = "experiences_${accountId}_${Utils.hashOf(attributes)}.json"

    /**
     * The extra viewstate segment keeps this file apart from the raw response file for the same
     * account and maps.
     */
    private fun experiencesViewStateKey(
        accountId: String,
        attributes: Map<String, String>,
    ): String = "experiences_viewstate_${accountId}_${Utils.hashOf(attributes)}.json"

    /**
     * The plugin id is appended so that each plugin under the same request gets its own file.
     */
    private fun viewStateKey(
        accountId: String,
        attributes: Map<String, String>,
        pluginId: String,
    ): String = "viewstate_${accountId}_${Utils.hashOf(attributes)}_$pluginId.json"

    override suspend fun saveExperiences(
        accountId: String,
        identifier: Map<String, String>,
        attributes: Map<String, String>,
        response: ExperienceResponse,
    ): Boolean =
        runCatching {
            // Empty attributes fall back to identifier: with attributes={} and identifier={id=7},
            // the key uses the hash of {id=7}.
            val attrs = if (attributes.isNotEmpty()) attributes else identifier
            val key = experiencesKey(accountId, attrs)
            // runCatching turns an encoding exception into false, and writeFile already returns
            // false on I/O failure.
            val content = json.encodeToString(ExperienceResponse.serializer(), response)
            cacheDataService.writeFile(key, content)
        }.getOrDefault(false)

    override suspend fun loadExperienceRequest(
        accountId: String,
        identifier: Map<String, String>,
        attributes: Map<String, String>,
    ): ExperienceResponse? =
        runCatching {
            val attrs = if (attributes.isNotEmpty()) attributes else identifier
            val key = experiencesKey(accountId, attrs)
            val content = cacheDataService.readFile(key)
            // The nullable serializer makes a stored JSON null decode to null, like a missing
            // file, while malformed content throws and becomes null through getOrNull.
            content?.let { json.decodeFromString(ExperienceResponse.serializer().nullable, it) }
        }.getOrNull()

    override suspend fun saveExperiencesViewState(
        accountId: String,
        identifier: Map<String, String>,
        attributes: Map<String, String>,
        viewState: ExperiencesViewState,
    ): Boolean {
        // There is no runCatching here, so a serialization exception reaches the caller and only
        // write failures become false.
        val attrs = if (attributes.isNotEmpty()) attributes else identifier
        val key = experiencesViewStateKey(accountId, attrs)
        val content = json.encodeToString(ExperiencesViewState.serializer(), viewState)
        return cacheDataService.writeFile(key, content)
    }

    override suspend fun loadExperiencesViewState(
        accountId: String,
        identifier: Map<String, String>,
        attributes: Map<String, String>,
    ): ExperiencesViewState? =
        runCatching {
            val attrs = if (attributes.isNotEmpty()) attributes else identifier
            val key = experiencesViewStateKey(accountId, attrs)
            val content = cacheDataService.readFile(key)
            content?.let { json.decodeFromString(ExperiencesViewState.serializer().nullable, it) }
        }.getOrNull()

    override suspend fun savePluginViewState(
        accountId: String,
        identifier: Map<String, String>,
        attributes: Map<String, String>,
        viewState: PluginViewState,
    ): Boolean {
        val attrs = if (attributes.isNotEmpty()) attributes else identifier
        // The key takes viewState.pluginId, so loadPluginViewState must be given that same id to
        // find the file.
        val key = viewStateKey(accountId, attrs, viewState.pluginId)
        val content = json.encodeToString(PluginViewState.serializer(), viewState)
        return cacheDataService.writeFile(key, content)
    }

    override suspend fun loadPluginViewState(
        accountId: String,
        identifier: Map<String, String>,
        attributes: Map<String, String>,
        pluginId: String,
    ): PluginViewState? =
        runCatching {
            val attrs = if (attributes.isNotEmpty()) attributes else identifier
            val key = viewStateKey(accountId, attrs, pluginId)
            val content = cacheDataService.readFile(key)
            content?.let { json.decodeFromString(PluginViewState.serializer().nullable, it) }
        }.getOrNull()

    override suspend fun clearCache() {
        // This deletes the whole cache folder, so every account's files go at once.
        cacheDataService.clearCache()
    }
}
