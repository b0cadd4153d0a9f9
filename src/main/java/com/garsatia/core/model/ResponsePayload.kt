/*
 * Bundles version, device and optional customer, fingerprint and event fields; every field has a
 * default, so any subset can be set.
 */
package com.garsatia.core.model

data class ResponsePayload(
    val libVer: String = "",
    val appVer: String = "",
    val deviceId: String = "",
    val customerId: String? = null,
    val tempCustomerId: String? = null,
    val fingerprint: Fingerprint? = null,
    val eventType: String? = null
)
