/*
 * Serializable record of an instanceGuid and token; the offer defaults to null, so it can be
 * omitted.
 */
package network.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkSlot(
    val instanceGuid: String,
    val token: String,
    val offer: NetworkOffer? = null
)
