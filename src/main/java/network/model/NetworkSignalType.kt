/*
 * Serializable enum listing the two kinds of network signal: SignalResponse and
 * SignalGatedResponse.
 */
package network.model

import kotlinx.serialization.Serializable

@Serializable
enum class NetworkSignalType {
    SignalResponse,
    SignalGatedResponse
}
