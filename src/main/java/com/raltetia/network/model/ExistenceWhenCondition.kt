/*
 * Serializable two-value enum; each constant's SerialName and string property hold the same text.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ExistenceWhenCondition(val string: String) {
    @SerialName("exists")
    Exists("exists"),
    @SerialName("not-exists")
    NotExists("not-exists")
}
