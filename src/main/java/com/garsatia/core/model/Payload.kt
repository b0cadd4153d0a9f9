/*
 * Serializable body for one event or fingerprint. The constructor holds the identifying fields,
 * and the mutable properties are set after construction for the kind of payload being sent.
 */
package com.garsatia.core.model

import kotlinx.serialization.Serializable

/** One event or fingerprint as the server receives it. */
@Serializable
data class Payload(
    val libVer: String,
    val appVer: String,
    val deviceId: String,
    val platform: String,
    val sessionId: String,
    val customerId: String? = null,
    val tempCustomerId: String? = null,
) {
    var eventType: String? = null
    var eventData: EventData? = null
    var orderId: String? = null
    var eventMeta: EventMeta? = null
    var debug: Boolean = false
    var fingerprint: Fingerprint? = null
}
