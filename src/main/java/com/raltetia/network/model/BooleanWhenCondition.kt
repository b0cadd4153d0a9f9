/*
 * Two-valued condition; each SerialName matches its string property, so serialized and stored text
 * agree.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BooleanWhenCondition (val string: String){

    @SerialName("is-true")
    IsTrue("is-true"),

    @SerialName("is-false")
    IsFalse("is-false")
}
