/*
 * Names two signal kinds, serialized as their constant names.
 */
package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable

@Serializable
internal enum class NetworkSignalType {
    SignalResponse,
    SignalGatedResponse,
}
