/*
 * Declares save and load pairs for cached experiences, experience view states and plugin view
 * states. Each pair takes accountId, identifier and attributes, and loading a plugin state also
 * takes pluginId. Saves report a Boolean, loads return a nullable value, and clearCache takes no
 * key.
 */
package app.data

import com.raltetia.core.models.ExperiencesViewState
import com.raltetia.core.models.PluginViewState
import network.model.ExperienceResponse

/** The experience cache files (CacheRepository). */
interface Serializer {
    /**
     * The response is stored under the account, identifier and attributes passed here.
     */
    suspend fun saveExperiences(accountId: String, identifier: Map<String, String>, attributes: Map<String, String>, response: ExperienceResponse): Boolean
    /**
     * Uses the same three keys as saveExperiences.
     */
    suspend fun loadExperienceRequest(accountId: String, identifier: Map<String, String>, attributes: Map<String, String>): ExperienceResponse?
    suspend fun saveExperiencesViewState(accountId: String, identifier: Map<String, String>, attributes: Map<String, String>, viewState: ExperiencesViewState): Boolean
    /**
     * A null result gives the caller no experiences view state.
     */
    suspend fun loadExperiencesViewState(accountId: String, identifier: Map<String, String>, attributes: Map<String, String>): ExperiencesViewState?
    suspend fun savePluginViewState(accountId: String, identifier: Map<String, String>, attributes: Map<String, String>, viewState: PluginViewState): Boolean
    /**
     * pluginId chooses one plugin's state among those stored under the other three keys.
     */
    suspend fun loadPluginViewState(accountId: String, identifier: Map<String, String>, attributes: Map<String, String>, pluginId: String): PluginViewState?
    suspend fun clearCache()
}
