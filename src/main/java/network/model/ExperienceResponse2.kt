package network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Represents the response from the partner experience API.
 */
@Serializable
@SerialName("com.raltetia.network.model.PartnerExperienceResponse")
data class ExperienceResponse2(
    /**
     * Session identifier.
     */
    val sessionId: String,
    /**
     * Token for this experience session.
     */
    val token: String,
    /**
     * Context information about the current page/session.
     */
    val pageContext: PageContext,
    /**
     * List of placements configured for this page.
     * Null if absent.
     */
    val placements: List<Placement>? = null,
    /**
     * List of plugin configurations.
     * Null if absent.
     */
    val plugins: List<PluginConfig>? = null,
    /**
     * Experience type reported for this response; not serialized.
     */
    @kotlinx.serialization.Transient
    var experienceTypeHeader: String? = null,
    /**
     * SDK configuration options.
     * Defaults to [NetworkOptions] with useDiagnosticEvents = true.
     */
    val options: NetworkOptions = NetworkOptions(useDiagnosticEvents = true),
    /**
     * Indicates whether the request was successful.
     * Defaults to true.
     */
    val success: Boolean = true,
    /**
     * Custom event data configuration.
     * Maps event names to [RoktSdkConfig] objects.
     * Null if absent.
     */
    val eventData: Map<String, RoktSdkConfig>? = null,

    /**
     * True if this response was served from a cache; not serialized.
     */
    @Transient var fromCache: Boolean = false
)
