/*
 * Serializes border styles by their lowercase names; each constant also keeps that name in string.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class BorderStyleModel(public val string: String) {
    @SerialName("solid")
    Solid("solid"),

    @SerialName("dashed")
    Dashed("dashed");
}
