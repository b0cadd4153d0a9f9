/*
 * Carries one serializable Boolean flag; it has no default, so decoding input that lacks it fails.
 */
package network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.NetworkOptions")
data class NetworkOptions(
    val useDiagnosticEvents: Boolean
)
