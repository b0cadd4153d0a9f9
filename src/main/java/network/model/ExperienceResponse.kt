/*
 * Experience payload decoded with kotlinx.serialization; sessionId, token and placementContext are
 * required. Both @Transient vars are skipped when encoding and decoding, so they keep their
 * defaults unless assigned later.
 */
package network.model

import com.raltetia.modelmapper.model.NetworkPluginContainer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class ExperienceResponse(
    public val sessionId: String,
    public val token: String,
    public val placementContext: PlacementContext,
    public val page: NetworkPage? = null,
    public val placements: List<Placement>? = null,
    public val plugins: List<NetworkPluginContainer>? = null,
    public val eventData: Map<String, RoktSdkConfig>? = null,
    @Transient
    public var experienceTypeHeader: String? = null,
    @Transient
    public var fromCache: Boolean = false,
)
