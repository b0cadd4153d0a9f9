package com.garsatia.core.model

import kotlinx.serialization.Serializable

/** Body of POST sdk/sharedpackages: the device id and the other apps on the device that share it. */
@Serializable
data class SharedPackages(
    val deviceId: String?,
    val customerId: String?,
    val sharable: Boolean,
    val packages: List<String>,
)
