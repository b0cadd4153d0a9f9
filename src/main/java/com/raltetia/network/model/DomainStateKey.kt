/*
 * Serializable enum of domain state keys.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DomainStateKey(val string: String) {
    /**
     * Wire name matches the string property.
     */
    @SerialName("offerComplete")
    OfferComplete("offerComplete")
}
